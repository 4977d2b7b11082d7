/*
 * Network payload carrying only a sequence UUID, registered under this mod's "ready" id. The codec
 * writes and reads just that UUID.
 */
package com.raldaro.cinematicteleport;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Readiness signal for a teleport sequence; carries only the sequence id. */
public record ReadyPayload(UUID sequenceId) implements CustomPacketPayload {
  public static final Type<ReadyPayload> TYPE = new Type<>(
      ResourceLocation.fromNamespaceAndPath(CinematicTeleport.MOD_ID, "ready"));

  public static final StreamCodec<RegistryFriendlyByteBuf, ReadyPayload> CODEC = StreamCodec.of(
      (b, p) -> b.writeUUID(p.sequenceId),
      b -> new ReadyPayload(b.readUUID()));

  @Override public Type<ReadyPayload> type() { return TYPE; }
}
