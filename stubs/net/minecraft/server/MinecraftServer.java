// Stand-in for Minecraft 1.21.1 (not served here): the server: one overworld, its players and commands, ticks and the start and stop events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Thread thread = Thread.currentThread();
    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Commands commands = new Commands();

    public MinecraftServer(Map<BlockPos, BlockState> blocks) { overworld = new ServerLevel(Level.OVERWORLD, blocks); }

    public ServerLevel overworld() { return overworld; }
    public Commands getCommands() { return commands; }
    public boolean isSameThread() { return Thread.currentThread() == thread; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }

    public void start() { NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this)); }
    /**
     * Ticks post only the Pre and Post events, with no world or player update between them as the
     * game performs.
     */
    public void tickServer() { NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this)); NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this)); }
    public void stop() { NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this)); }
}
