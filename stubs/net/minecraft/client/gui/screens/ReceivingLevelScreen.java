// Stand-in for Minecraft 1.21.1 (not served here): the loading screen shown while a level is received.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() { super(Component.literal("Loading terrain")); }
}
