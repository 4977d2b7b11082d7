// Stand-in for Minecraft 1.21.1 (not served here): the client's connection; present while a world is joined.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
