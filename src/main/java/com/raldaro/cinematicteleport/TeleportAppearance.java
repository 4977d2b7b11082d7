package com.raldaro.cinematicteleport;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

/** Pluggable wing type source; journeys carry no wings until the optional wings companion registers one. */
public final class TeleportAppearance {
  /**
   * The default answers "" for every player, so journeys carry no wings.
   */
  private static Function<ServerPlayer, String> wings = player -> "";

  private TeleportAppearance() {}

  /**
   * A null source is rejected. Each registration replaces the previous one.
   */
  public static void register(Function<ServerPlayer, String> source) { wings = Objects.requireNonNull(source); }

  /** The companion's selected wing type for the player, "" when none. */
  public static String equippedWings(ServerPlayer player) { return wings.apply(player); }
}
