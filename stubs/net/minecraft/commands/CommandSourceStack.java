// Stand-in for Minecraft 1.21.1 (not served here): who runs a command, with their permission level; replies go to their chat.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permission;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permission) { this.entity = entity; this.server = server; this.permission = permission; }

    public boolean hasPermission(int level) { return permission >= level; }
    public Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer player ? player : null; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer() == null) throw new CommandSyntaxException("A player is required to run this command here");
        return getPlayer();
    }
    /**
     * The broadcast flag is ignored and success goes out like a failure; the game also relays
     * broadcast replies to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { sendFailure(message.get()); }
    public void sendFailure(Component message) { if (entity != null) entity.sendSystemMessage(message); }
}
