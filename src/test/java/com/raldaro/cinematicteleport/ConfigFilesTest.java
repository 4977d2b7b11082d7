/*
 * prepareClient copies the legacy client file into the new place and returns that path; a second
 * call, made after the legacy file changes, must leave the copy as it was first written.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFilesTest {
  @Test void theLegacyFileIsCopiedOnce(@TempDir Path config) throws IOException {
    Path legacy = config.resolve(ConfigFiles.LEGACY_CLIENT_FILE);
    Files.writeString(legacy, "wings = \"NONE\"\n");
    Path target = ConfigFiles.prepareClient(config);
    assertEquals("wings = \"NONE\"\n", Files.readString(target));
    Files.writeString(legacy, "wings = \"EQUIPPED\"\n");
    ConfigFiles.prepareClient(config);
    assertEquals("wings = \"NONE\"\n", Files.readString(target));
  }
}
