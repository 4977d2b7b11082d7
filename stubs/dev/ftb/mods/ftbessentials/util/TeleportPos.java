// Stand-in for FTB Essentials (another mod, not served here): a saved place to teleport to.
package dev.ftb.mods.ftbessentials.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class TeleportPos {
    private final ServerLevel level;
    private final Vec3 pos;
    private final float yaw, pitch;

    public TeleportPos(ServerLevel level, Vec3 pos, float yaw, float pitch) { this.level = level; this.pos = pos; this.yaw = yaw; this.pitch = pitch; }

    public void teleport(ServerPlayer player) { player.teleportTo(level, pos.x, pos.y, pos.z, yaw, pitch); }
}
