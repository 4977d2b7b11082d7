package com.raldaro.cinematicteleport;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payloads and routes them; the client side plugs in its receivers. */
public final class TeleportNetwork {
  // No-ops until the client sets them, so a dedicated server drops client-bound payloads.
  public static Consumer<SequencePayload> clientReceiver = payload -> {};
  public static Consumer<ConfigSnapshotPayload> configReceiver = payload -> {};

  private TeleportNetwork() {}

  public static void register(RegisterPayloadHandlersEvent event) {
    // Both sides must register the same version string "1" for these payloads to be accepted.
    PayloadRegistrar registrar = event.registrar("1");
    // The handlers read the receiver fields when a payload arrives, so receivers set after
    // registration still take effect.
    registrar.playToClient(SequencePayload.TYPE, SequencePayload.CODEC, (p, c) -> clientReceiver.accept(p));
    registrar.playToClient(ConfigSnapshotPayload.TYPE, ConfigSnapshotPayload.CODEC, (p, c) -> configReceiver.accept(p));
    // Server-bound payloads come from a connected player, so the sender is a server player.
    registrar.playToServer(ReadyPayload.TYPE, ReadyPayload.CODEC,
        (p, c) -> CinematicTeleport.TELEPORTS.ready((ServerPlayer) c.player(), p.sequenceId()));
    registrar.playToServer(ConfigRequestPayload.TYPE, ConfigRequestPayload.CODEC,
        (p, c) -> TakeoverAdmin.request((ServerPlayer) c.player(), p));
    registrar.playToServer(ConfigSetPayload.TYPE, ConfigSetPayload.CODEC,
        (p, c) -> TakeoverAdmin.set((ServerPlayer) c.player(), p));
  }

  /** Sends to the player and to every player tracking them. */
  public static void broadcast(ServerPlayer player, SequencePayload payload) {
    // This covers the player and everyone tracking them.
    PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, payload);
  }

  public static void send(ServerPlayer player, SequencePayload payload) {
    PacketDistributor.sendToPlayer(player, payload);
  }
}
