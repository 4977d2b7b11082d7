/*
 * Checks that takeover settings survive a flush and a reload, and that a file load cannot parse is
 * refused with IOException and left unchanged, even by a later flush.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TakeoverSettingsTest {
  @TempDir Path config;

  @Test void settingsSurviveAFlushAndALoad() throws IOException {
    TakeoverSettings.load(config);
    assertTrue(TakeoverSettings.enabled("teleport"));
    TakeoverSettings.setEnabled("teleport", false);
    TakeoverSettings.markObserved("home");
    TakeoverSettings.flush();
    // Changed in memory after the flush, so the next load must bring back false from the file.
    TakeoverSettings.setEnabled("teleport", true);
    TakeoverSettings.load(config);
    assertFalse(TakeoverSettings.enabled("teleport"));
    // Marking home as observed leaves it enabled.
    assertTrue(TakeoverSettings.observed("home") && TakeoverSettings.enabled("home"));
  }

  @Test void aBadFileIsRefusedAndLeftUntouched() throws IOException {
    Path file = config.resolve(TakeoverSettings.FILE);
    Files.createDirectories(file.getParent());
    Files.writeString(file, "yes please teleport\n");
    assertThrows(IOException.class, () -> TakeoverSettings.load(config));
    // After the failed load, flush must not overwrite the unreadable file.
    TakeoverSettings.flush();
    assertEquals("yes please teleport\n", Files.readString(file));
  }
}
