/*
 * Checks that TeleportService.begin returns a refusal message and starts nothing, both for a
 * destination with no ground at y 200 and for one outside the world limits at y 319.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class TeleportServiceTest {
  /**
   * Also used by TakeoverAdminTest: a player named Alex at 0.5, 64, 0.5 with permission level 2.
   */
  static ServerPlayer player(MinecraftServer server) {
    ServerPlayer player = new ServerPlayer(server, server.overworld(), UUID.randomUUID(), "Alex");
    player.setPos(new Vec3(0.5, 64, 0.5));
    player.permissionLevel = 2;
    return player;
  }

  @Test void refusesDestinationsWithoutGroundOrOutsideTheLimits() {
    MinecraftServer server = new MinecraftServer(new HashMap<>());
    ServerPlayer player = player(server);
    TeleportService service = new TeleportService();
    assertEquals("Choose a clear destination with solid ground beneath your feet.",
        service.begin(player, server.overworld(), new Vec3(0, 200, 0)));
    assertEquals("That destination is outside the world limits.", service.begin(player, server.overworld(), new Vec3(0, 319, 0)));
    // Neither refusal may leave a sequence running.
    assertEquals(false, service.active(player.getUUID()));
  }
}
