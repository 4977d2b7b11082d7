/*
 * Network payload that changes one command's enabled state. It carries the view it was issued from
 * plus the revision the sender last saw.
 */
package com.raldaro.cinematicteleport;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Sets one command's enabled state against a known revision. */
public record ConfigSetPayload(
    ConfigRequestPayload view,
    String command,
    boolean enabled,
    long revision) implements CustomPacketPayload {
  public static final Type<ConfigSetPayload> TYPE = new Type<>(
      ResourceLocation.fromNamespaceAndPath(CinematicTeleport.MOD_ID, "config_set"));

  /**
   * The embedded request is encoded first, followed by the command key of up to 256 characters,
   * the new flag and the revision as a full long.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSetPayload> CODEC =
      StreamCodec.of(
          (b, p) -> {
            ConfigRequestPayload.CODEC.encode(b, p.view);
            b.writeUtf(p.command, 256);
            b.writeBoolean(p.enabled);
            b.writeLong(p.revision);
          },
          b -> new ConfigSetPayload(
              ConfigRequestPayload.CODEC.decode(b), b.readUtf(256), b.readBoolean(), b.readLong()));

  @Override public Type<ConfigSetPayload> type() { return TYPE; }
}
