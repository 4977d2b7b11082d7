// Stand-in for Minecraft 1.21.1 (not served here): a player skin; only its model kinds are used.
package net.minecraft.client.resources;

public record PlayerSkin() {
    public enum Model { SLIM, WIDE }
}
