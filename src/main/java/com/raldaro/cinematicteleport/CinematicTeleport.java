/*
 * Mod entry point that wires server events to shared static state. The constructor registers
 * network payloads on the mod bus, and on the game bus it registers commands, rebuilds the command
 * catalog, loads settings before start, ticks the teleport service, saves and resets on stop,
 * cancels on damage and syncs newly tracked players.
 */
package com.raldaro.cinematicteleport;

import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod(CinematicTeleport.MOD_ID)
public final class CinematicTeleport {
  public static final String MOD_ID = "cinematicteleport";
  /**
   * One service instance shared by every handler here and by CommandTakeovers; it is emptied only
   * when the server stops.
   */
  public static final TeleportService TELEPORTS = new TeleportService();

  public CinematicTeleport(IEventBus modBus) {
    modBus.addListener(TeleportNetwork::register);
    NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) ->
        TeleportCommands.register(e.getDispatcher()));
    // LOWEST priority makes this run after other listeners have added their commands, so the
    // catalog walk sees them too.
    NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RegisterCommandsEvent e) ->
        CommandTakeovers.rebuild(e.getDispatcher()));
    // Settings must load before the rebuild, because the walk reads each command's observed flag
    // from TakeoverSettings. A load failure aborts server start instead of running with defaults.
    NeoForge.EVENT_BUS.addListener((ServerAboutToStartEvent e) -> {
      try {
        TakeoverSettings.load(FMLPaths.CONFIGDIR.get());
      } catch (IOException error) {
        throw new IllegalStateException("Cannot load Cinematic Teleport server settings; file preserved", error);
      }
      CommandTakeovers.rebuild(e.getServer().getCommands().getDispatcher());
    });
    NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> TELEPORTS.tick());
    // Flush comes first so observed commands are saved. A flush failure is only logged, so the
    // clears below still run and the next server start begins empty.
    NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> {
      try {
        TakeoverSettings.flush();
      } catch (IOException error) {
        LogUtils.getLogger().error("Cannot save observed teleport commands", error);
      }
      TELEPORTS.clear();
      CommandTakeovers.clear();
      TakeoverAdmin.clear();
    });
    // Pre fires before damage is applied, so any damage to a server player cancels that player's
    // teleport.
    NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Pre e) -> {
      if (e.getEntity() instanceof ServerPlayer player) TELEPORTS.cancel(player);
    });
    // Runs only when both viewer and subject are server players.
    NeoForge.EVENT_BUS.addListener((PlayerEvent.StartTracking e) -> {
      if (e.getEntity() instanceof ServerPlayer viewer
          && e.getTarget() instanceof ServerPlayer subject) TELEPORTS.syncTo(viewer, subject);
    });
  }
}
