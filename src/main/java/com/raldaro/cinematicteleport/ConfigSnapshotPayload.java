/*
 * Network payload carrying one page of catalog rows. Alongside the rows it holds a permission
 * flag, a revision, the page and total counts and a message. The request UUID ties the page to the
 * request that asked for it.
 */
package com.raldaro.cinematicteleport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** One page of command rows; the decoder rejects pages of more than four rows. */
public record ConfigSnapshotPayload(
    UUID request,
    boolean permitted,
    long revision,
    int page,
    int total,
    String message,
    List<Row> rows) implements CustomPacketPayload {
  public record Row(
      String command,
      String owner,
      String aliases,
      boolean observed,
      boolean enabled) {}

  /**
   * Upper bound on rows per page, checked only by the decoder.
   */
  public static final int PAGE_SIZE = 4;
  public static final Type<ConfigSnapshotPayload> TYPE = new Type<>(
      ResourceLocation.fromNamespaceAndPath(CinematicTeleport.MOD_ID, "config_snapshot"));

  /**
   * Fields are written in a fixed order, then a row count and each row's strings and flags. String
   * caps are 256 characters, or 512 for aliases.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSnapshotPayload> CODEC =
      StreamCodec.of(
          (b, p) -> {
            b.writeUUID(p.request);
            b.writeBoolean(p.permitted);
            b.writeLong(p.revision);
            b.writeVarInt(p.page);
            b.writeVarInt(p.total);
            b.writeUtf(p.message, 256);
            // The encoder writes whatever count the list has, so a page built for sending must
            // stay within PAGE_SIZE to be read back.
            b.writeVarInt(p.rows.size());
            for (Row row : p.rows) {
              b.writeUtf(row.command, 256);
              b.writeUtf(row.owner, 256);
              b.writeUtf(row.aliases, 512);
              b.writeBoolean(row.observed);
              b.writeBoolean(row.enabled);
            }
          },
          b -> {
            UUID request = b.readUUID();
            boolean allowed = b.readBoolean();
            long revision = b.readLong();
            int page = b.readVarInt();
            int total = b.readVarInt();
            String message = b.readUtf(256);
            int count = b.readVarInt();
            // Checked before any row is read, so a negative count or one over four, such as 5,
            // throws instead of reading an oversized page.
            if (count < 0 || count > PAGE_SIZE) {
              throw new IllegalArgumentException("Invalid config page size");
            }
            List<Row> rows = new ArrayList<>();
            for (int i = 0; i < count; i++) {
              rows.add(new Row(b.readUtf(256), b.readUtf(256), b.readUtf(512),
                  b.readBoolean(), b.readBoolean()));
            }
            // List.copyOf makes the decoded rows immutable.
            return new ConfigSnapshotPayload(request, allowed, revision, page, total, message,
                List.copyOf(rows));
          });

  @Override public Type<ConfigSnapshotPayload> type() { return TYPE; }
}
