// Stand-in for Minecraft 1.21.1 (not served here): the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public final Input input = new Input();

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }
}
