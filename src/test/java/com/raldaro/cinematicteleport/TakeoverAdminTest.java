/*
 * Drives TakeoverAdmin directly, without the console. Settings load from a temporary folder, six
 * commands with no arguments join the dispatcher, and each reply is caught through
 * PacketDistributor.sent so that ask can return it. The test then checks paging, search, a toggle
 * guarded by the revision number and the refusal for a player with no operator rights.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TakeoverAdminTest {
  /**
   * Set by the PacketDistributor.sent hook installed below; ask reads it straight after each
   * request.
   */
  private ConfigSnapshotPayload reply;

  private ConfigSnapshotPayload ask(ServerPlayer player, String query, boolean candidates, int page) {
    TakeoverAdmin.request(player, new ConfigRequestPayload(UUID.randomUUID(), query, candidates, page));
    return reply;
  }

  @Test void pagesSearchesTogglesAndRefuses(@TempDir Path config) throws IOException {
    TakeoverSettings.load(config);
    MinecraftServer server = new MinecraftServer(new HashMap<>());
    CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
    for (String name : List.of("home", "warp", "spawn", "back", "rtp", "list")) dispatcher.register(Commands.literal(name).executes(c -> 1));
    CommandTakeovers.rebuild(dispatcher);
    PacketDistributor.sent = (player, payload) -> reply = (ConfigSnapshotPayload) payload;
    ServerPlayer op = TeleportServiceTest.player(server);

    // Page 9 is past the end and comes back as page 1, the last one: 6 candidates on pages of four
    // leave 2 rows.
    ConfigSnapshotPayload last = ask(op, "", true, 9);
    assertEquals(List.of(1, 6, 2), List.of(last.page(), last.total(), last.rows().size()));
    // Without the candidate filter, one more command is listed, 7 in all.
    assertEquals(7, ask(op, "", false, 0).total());
    // The search ignores case, and it finds teleport even though the name "teleport" has no "tp"
    // in it.
    assertEquals(List.of("rtp", "teleport"), ask(op, "TP", true, 0).rows().stream().map(ConfigSnapshotPayload.Row::command).toList());
    assertEquals("teleport", ask(op, "minecraft", false, 0).rows().getFirst().command());

    ConfigRequestPayload view = new ConfigRequestPayload(UUID.randomUUID(), "home", true, 0);
    long revision = ask(op, "home", true, 0).revision();
    // A set that carries the current revision applies: home turns off, the revision changes and no
    // message comes back.
    TakeoverAdmin.set(op, new ConfigSetPayload(view, "home", false, revision));
    assertFalse(reply.rows().getFirst().enabled());
    assertTrue(reply.revision() != revision && reply.message().isEmpty());
    // Sending the same old revision again is refused with a message, and home stays off.
    TakeoverAdmin.set(op, new ConfigSetPayload(view, "home", true, revision));
    assertFalse(reply.message().isEmpty() || TakeoverSettings.enabled("home"));

    op.permissionLevel = 0;
    assertFalse(ask(op, "", true, 0).permitted());
  }
}
