// Stand-in for Minecraft 1.21.1 (not served here): a player on the server.
package net.minecraft.server.level;

import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) { super(level, uuid, name); this.server = server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public boolean hasDisconnected() { return disconnected; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, server, permissionLevel); }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) { moveTo(level, x, y, z, yaw); }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yaw, float pitch) {
        moveTo(level, x, y, z, yaw);
        return true;
    }

    /**
     * Only level, position and yaw change; pitch and relative flags given to either teleportTo are
     * dropped, unlike the game.
     */
    private void moveTo(ServerLevel level, double x, double y, double z, float yaw) {
        setLevel(level);
        setPos(new Vec3(x, y, z));
        setYRot(yaw);
    }
}
