// Stand-in for Minecraft 1.21.1 (not served here): the font; every character is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }
}
