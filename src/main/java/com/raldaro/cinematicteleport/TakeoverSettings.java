package com.raldaro.cinematicteleport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server settings per catalogued command: whether its teleports play as cinematics (on unless
 * switched off) and whether one was ever seen. Kept in one plain file beside the client file, a
 * line per command: "enabled observed command".
 */
public final class TakeoverSettings {
  public static final String FILE = "ADCustom/ADCustom_CinematicTeleport/server.txt";
  private static final Map<String, Boolean> ENABLED = new ConcurrentHashMap<>();
  private static final Set<String> OBSERVED = ConcurrentHashMap.newKeySet();
  private static Path file;

  private TakeoverSettings() {}

  /**
   * A missing file means defaults. A file that cannot be read or parsed throws before anything
   * is replaced, and is not written back, since flush() only writes a file that loaded.
   */
  public static synchronized void load(Path configDirectory) throws IOException {
    Path path = configDirectory.resolve(FILE);
    // Cleared first, so a load that throws leaves flush() writing nothing.
    file = null;
    Map<String, Boolean> enabled = new TreeMap<>();
    Set<String> observed = new HashSet<>();
    if (Files.exists(path)) {
      List<String> lines = Files.readAllLines(path);
      for (int i = 0; i < lines.size(); i++) {
        String line = lines.get(i).strip();
        if (line.isEmpty() || line.startsWith("#")) continue;
        // The limit of 3 lets the command contain spaces. "false true tp here" turns "tp here" off
        // and marks it observed.
        String[] parts = line.split(" ", 3);
        if (parts.length < 3 || !isFlag(parts[0]) || !isFlag(parts[1]))
          throw new IOException("Malformed line " + (i + 1) + " in " + path);
        // When a command repeats, its last enabled flag wins, while observed only ever adds.
        enabled.put(parts[2], Boolean.parseBoolean(parts[0]));
        if (Boolean.parseBoolean(parts[1])) observed.add(parts[2]);
      }
    }
    // The settings are replaced only after the whole file has parsed.
    ENABLED.clear(); ENABLED.putAll(enabled);
    OBSERVED.clear(); OBSERVED.addAll(observed);
    file = path;
  }

  private static boolean isFlag(String value) { return value.equals("true") || value.equals("false"); }

  public static synchronized void flush() throws IOException {
    if (file == null) return;
    StringBuilder out = new StringBuilder("# enabled observed command\n");
    // A command that is only observed is written back as enabled, its default.
    Set<String> keys = new TreeSet<>(ENABLED.keySet());
    keys.addAll(OBSERVED);
    for (String key : keys) out.append(enabled(key)).append(' ').append(observed(key)).append(' ').append(key).append('\n');
    Files.createDirectories(file.getParent());
    Files.writeString(file, out);
  }

  public static boolean observed(String key) { return OBSERVED.contains(key); }
  /**
   * Marks stay in memory until the next flush().
   */
  public static void markObserved(String key) { OBSERVED.add(key); }
  /** Selected teleports default ON. */
  public static boolean enabled(String key) { return ENABLED.getOrDefault(key, true); }
  public static void setEnabled(String key, boolean enabled) { ENABLED.put(key, enabled); }
}
