/*
 * Network payload asking for one page of the command catalog, filtered by a query string and a
 * candidates-only flag. The request UUID identifies which request a reply answers.
 */
package com.raldaro.cinematicteleport;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Request for one page of the command list. */
public record ConfigRequestPayload(
    UUID request,
    String query,
    boolean candidatesOnly,
    int page) implements CustomPacketPayload {
  public static final Type<ConfigRequestPayload> TYPE = new Type<>(
      ResourceLocation.fromNamespaceAndPath(CinematicTeleport.MOD_ID, "config_request"));

  /**
   * Writer and reader must keep the same field order. The query is capped at 128 characters on
   * both sides, so longer text fails to encode or decode.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, ConfigRequestPayload> CODEC =
      StreamCodec.of(
          (b, p) -> {
            b.writeUUID(p.request);
            b.writeUtf(p.query, 128);
            b.writeBoolean(p.candidatesOnly);
            b.writeVarInt(p.page);
          },
          b -> new ConfigRequestPayload(b.readUUID(), b.readUtf(128), b.readBoolean(), b.readVarInt()));

  @Override public Type<ConfigRequestPayload> type() { return TYPE; }
}
