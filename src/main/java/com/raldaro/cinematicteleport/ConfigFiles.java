/*
 * Resolves the client config path under the config directory and creates its parent folders. An
 * existing target must be a regular readable file. Otherwise a legacy file, if present, is copied
 * into place. The target path is returned even when neither file exists.
 */
package com.raldaro.cinematicteleport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

/** Locates the client config file, copying a legacy file into place when needed. */
public final class ConfigFiles {
  public static final String CLIENT_FILE = "ADCustom/ADCustom_CinematicTeleport/client.toml";
  public static final String LEGACY_CLIENT_FILE = "cinematicteleport-client.toml";

  private ConfigFiles() {}

  public static Path prepareClient(Path configDirectory) throws IOException {
    Path target = configDirectory.resolve(CLIENT_FILE);
    Files.createDirectories(target.getParent());
    // NOFOLLOW_LINKS makes a symbolic link count as present. The readability check that follows
    // uses the default link handling.
    if (Files.exists(target, LinkOption.NOFOLLOW_LINKS)) {
      requireReadableFile(target);
      return target;
    }
    Path legacy = configDirectory.resolve(LEGACY_CLIENT_FILE);
    if (Files.exists(legacy, LinkOption.NOFOLLOW_LINKS)) {
      // Validate before copying. The original is never deleted or replaced.
      requireReadableFile(legacy);
      // Copying without a replace option fails rather than overwrite a target that appeared in the
      // meantime.
      Files.copy(legacy, target);
    }
    return target;
  }

  private static void requireReadableFile(Path path) throws IOException {
    if (!Files.isRegularFile(path) || !Files.isReadable(path)) {
      throw new IOException("Cannot read client configuration; original preserved: " + path);
    }
  }
}
