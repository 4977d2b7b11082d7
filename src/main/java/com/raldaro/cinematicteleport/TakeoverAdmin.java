package com.raldaro.cinematicteleport;

import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server side of the operator screen: pages of the command catalog and one toggle at a time. */
public final class TakeoverAdmin {
  /**
   * The same page size as the payload, so server and client count pages alike.
   */
  private static final int PAGE_SIZE = ConfigSnapshotPayload.PAGE_SIZE;
  /** The catalog as last answered; a different one (rebuilt, or a command newly observed) moves the revision. */
  private static List<CommandTakeovers.Entry> seen = List.of();
  private static long revision;

  private TakeoverAdmin() {}

  public static void request(ServerPlayer player, ConfigRequestPayload view) {
    PacketDistributor.sendToPlayer(player, snapshot(player, view, ""));
  }

  /** A change made against a stale revision changes nothing; the reply carries the fresh page. */
  public static void set(ServerPlayer player, ConfigSetPayload change) {
    String message = "";
    // A player without permission gets a not-permitted reply and nothing is touched.
    if (change.revision() != revision()) message = "The command list changed; nothing was saved. Try again.";
    else if (player.hasPermissions(2) && CommandTakeovers.contains(change.command())) {
      TakeoverSettings.setEnabled(change.command(), change.enabled());
      // A saved toggle moves the revision, so changes queued against the old page by other screens
      // are refused.
      revision++;
    }
    PacketDistributor.sendToPlayer(player, snapshot(player, change.view(), message));
  }

  private static synchronized long revision() {
    List<CommandTakeovers.Entry> now = CommandTakeovers.entries();
    if (!now.equals(seen)) { seen = now; revision++; }
    return revision;
  }

  private static ConfigSnapshotPayload snapshot(ServerPlayer player, ConfigRequestPayload view, String message) {
    // A player without permission gets an empty, denied page, and any message is dropped.
    if (!player.hasPermissions(2)) return new ConfigSnapshotPayload(view.request(), false, 0, 0, 0, "", List.of());
    long current = revision();
    String query = view.query().strip().toLowerCase(Locale.ROOT);
    List<ConfigSnapshotPayload.Row> rows = CommandTakeovers.entries().stream()
        .filter(e -> !view.candidatesOnly() || e.candidate() || e.observed())
        .filter(e -> Stream.of(e.key(), e.owner(), e.aliases()).anyMatch(s -> s.toLowerCase(Locale.ROOT).contains(query)))
        .map(e -> new ConfigSnapshotPayload.Row(e.key(), e.owner(), e.aliases(), e.observed(), TakeoverSettings.enabled(e.key())))
        .toList();
    // The page is clamped to the last one, so a list that shrank still shows rows.
    int page = Math.max(0, Math.min(view.page(), (rows.size() - 1) / PAGE_SIZE));
    // With a page size of 10 and 25 rows, page 2 holds rows 20 to 24. No rows gives page 0, which
    // is empty.
    return new ConfigSnapshotPayload(view.request(), true, current, page, rows.size(), message,
        rows.subList(page * PAGE_SIZE, Math.min(rows.size(), (page + 1) * PAGE_SIZE)));
  }

  /** Forgets the catalog last answered, so the next answer after a restart moves the revision. */
  public static synchronized void clear() { seen = List.of(); }
}
