/*
 * Carries one phase of a player's teleport from server to clients. CODEC writes the ten fields in
 * declaration order and the reader reads them back in that same order, so any field added or moved
 * must change both sides together.
 */
package com.raldaro.cinematicteleport;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** One phase of a player's teleport sequence, sent to that player and everyone tracking them. */
public record SequencePayload(
    UUID playerId,
    UUID sequenceId,
    Phase phase,
    ResourceLocation dimension,
    Vec3 position,
    float yaw,
    int elapsed,
    String wingType,
    LandingPose landing,
    boolean completed) implements CustomPacketPayload {
  /**
   * Written and read with writeEnum/readEnum, which go by each constant's position, so reordering
   * or inserting constants changes what old data decodes to.
   */
  public enum Phase { DEPARTURE, TRANSFER, ARRIVAL, END }

  public static final Type<SequencePayload> TYPE = new Type<>(
      ResourceLocation.fromNamespaceAndPath(CinematicTeleport.MOD_ID, "sequence"));

  /**
   * Position goes out as three doubles and comes back as a new Vec3. elapsed is a VarInt, so small
   * non-negative counts take one or two bytes.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, SequencePayload> CODEC = StreamCodec.of(
      (b, p) -> {
        b.writeUUID(p.playerId);
        b.writeUUID(p.sequenceId);
        b.writeEnum(p.phase);
        b.writeResourceLocation(p.dimension);
        b.writeDouble(p.position.x);
        b.writeDouble(p.position.y);
        b.writeDouble(p.position.z);
        b.writeFloat(p.yaw);
        b.writeVarInt(p.elapsed);
        // Both sides cap the wing type at 256 characters; the empty string means no wings.
        b.writeUtf(p.wingType, 256);
        b.writeEnum(p.landing);
        b.writeBoolean(p.completed);
      },
      b -> new SequencePayload(b.readUUID(), b.readUUID(), b.readEnum(Phase.class), b.readResourceLocation(),
          new Vec3(b.readDouble(), b.readDouble(), b.readDouble()), b.readFloat(), b.readVarInt(),
          b.readUtf(256), b.readEnum(LandingPose.class), b.readBoolean()));

  @Override public Type<SequencePayload> type() { return TYPE; }
}
