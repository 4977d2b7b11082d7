/*
 * Round-trips each network payload through its StreamCodec and checks the codecs' limits. A query
 * that is too long fails when it is encoded, while a snapshot with too many rows encodes but fails
 * when it is decoded.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
  /**
   * Encodes into a fresh buffer and decodes from the same one, so a field that the codec drops or
   * reorders shows up as a mismatch.
   */
  private static <T> T trip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
    RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
    codec.encode(buffer, payload);
    return codec.decode(buffer);
  }

  @Test void payloadsSurviveTheirCodecs() {
    SequencePayload sequence = new SequencePayload(UUID.randomUUID(), UUID.randomUUID(), SequencePayload.Phase.ARRIVAL,
        ResourceLocation.withDefaultNamespace("overworld"), new Vec3(10, 64, -3.5), 90f, 12, "blue", LandingPose.SPIDER, true);
    SequencePayload copy = trip(SequencePayload.CODEC, sequence);
    // The position is compared by its text, and then the original Vec3 is put back, so the record
    // equality covers every other field.
    assertEquals(sequence.position().toString(), copy.position().toString());
    assertEquals(sequence, new SequencePayload(copy.playerId(), copy.sequenceId(), copy.phase(), copy.dimension(),
        sequence.position(), copy.yaw(), copy.elapsed(), copy.wingType(), copy.landing(), copy.completed()));
    ConfigRequestPayload view = new ConfigRequestPayload(UUID.randomUUID(), "home", false, 2);
    assertEquals(view, trip(ConfigRequestPayload.CODEC, view));
    // A set payload wraps the view it came from, so the nested request goes through the codec as
    // well.
    ConfigSetPayload set = new ConfigSetPayload(view, "teleport", false, 7);
    assertEquals(set, trip(ConfigSetPayload.CODEC, set));
    ConfigSnapshotPayload snapshot = new ConfigSnapshotPayload(UUID.randomUUID(), true, 3, 1, 9, "",
        List.of(new ConfigSnapshotPayload.Row("home", "FTB Essentials", "", true, false)));
    assertEquals(snapshot, trip(ConfigSnapshotPayload.CODEC, snapshot));
  }

  @Test void oversizedQueriesAndPagesAreRefused() {
    // A 129-character query must make encoding throw.
    ConfigRequestPayload longQuery = new ConfigRequestPayload(UUID.randomUUID(), "x".repeat(129), true, 0);
    assertThrows(RuntimeException.class, () -> ConfigRequestPayload.CODEC.encode(new RegistryFriendlyByteBuf(), longQuery));
    ConfigSnapshotPayload.Row row = new ConfigSnapshotPayload.Row("a", "b", "", false, true);
    RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
    // Five rows encode without complaint, but the decoder must refuse them; in TakeoverAdminTest,
    // 6 candidates fill two pages with 2 rows on the second, which means pages of four.
    ConfigSnapshotPayload.CODEC.encode(buffer, new ConfigSnapshotPayload(UUID.randomUUID(), true, 0, 0, 5, "",
        Collections.nCopies(5, row)));
    assertThrows(IllegalArgumentException.class, () -> ConfigSnapshotPayload.CODEC.decode(buffer));
  }
}
