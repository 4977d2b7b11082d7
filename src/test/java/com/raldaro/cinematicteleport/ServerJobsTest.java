/*
 * Runs the server side through the console launcher and checks the phases sent to Dev, Dev's final
 * position and the takeover settings file. phases collects, in order, the phase name from each
 * "[to Dev] X of Dev" line, and lastPosition reads Dev's last reported position.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerJobsTest {
  @TempDir Path game;

  private static String phases(String out) {
    Matcher m = Pattern.compile("\\[to Dev\\] (\\w+) of Dev").matcher(out);
    StringBuilder phases = new StringBuilder();
    while (m.find()) phases.append(m.group(1)).append(' ');
    return phases.toString().strip();
  }

  /**
   * Takes the line that starts at the last "Dev at "; this throws if Dev's position was never
   * printed.
   */
  private static String lastPosition(String out) { return out.substring(out.lastIndexOf("Dev at ")).lines().findFirst().orElseThrow(); }

  @Test void startLoadsModsAndAppliesMixins() throws Exception {
    String out = ConsoleRun.run(game, "/tp 5 64 5", "move 3 0 0", "quit");
    // The three mods must be loaded, in this order, before the server reports that it started.
    assertTrue(out.startsWith("Mods loaded: cinematicteleport, ftbessentials, wings\nServer started"), out);
    // A taken-over teleport holds the player where they stand.
    assertEquals("Dev at 0.50 64.00 0.50", lastPosition(out));
  }

  @Test void cinematicTeleportRunsItsPhasesAndRefuses() throws Exception {
    // /ctp 0 200 0 is refused because there is no ground, and after deop, /ctp must answer
    // "Unknown command", the same reply as for a name that does not exist.
    String out = ConsoleRun.run(game, "/ctp 10 64 10 iron", "tick 200", "/ctp 0 200 0", "deop", "/ctp 10 64 12");
    assertEquals("DEPARTURE TRANSFER ARRIVAL END", phases(out));
    // Dev must reach the destination within the 200 ticks, before the next command runs.
    assertTrue(out.contains("> tick 200\n") && out.contains("Dev at 10.00 64.00 10.00\n> /ctp 0 200 0"), out);
    assertTrue(out.contains("[Dev] Choose a clear destination with solid ground beneath your feet."), out);
    assertTrue(out.contains("[Dev] Unknown command"), out);
  }

  @Test void movingOrGettingHurtEndsATeleport() throws Exception {
    // Moving two blocks after 5 ticks, or taking 1 damage, must end the departure with no
    // transfer.
    String out = ConsoleRun.run(game, "/ctp 10 64 10", "tick 5", "move 2 0 0", "tick", "/ctp 10 64 10", "tick 5", "hurt 1");
    assertEquals("DEPARTURE END DEPARTURE END", phases(out));
    assertTrue(out.contains("[Dev] Teleport interrupted."), out);
  }

  @Test void takenOverTeleportsPlayUnlessSwitchedOff() throws Exception {
    String out = ConsoleRun.run(game, "/tp 5 64 5", "tick 200", "stop");
    assertEquals("DEPARTURE TRANSFER ARRIVAL END", phases(out));
    // The command's own message and Dev's final position show that the teleport itself still ran.
    assertTrue(out.contains("Teleported Dev to 5.0, 64.0, 5.0") && out.contains("Dev at 5.00 64.00 5.00\n> stop"), out);
    Path settings = game.resolve("config").resolve(TakeoverSettings.FILE);
    assertTrue(Files.readString(settings).contains("true true teleport\n"));
    // A first field of false switches the takeover off, so the next /tp sends no phases and Dev
    // moves at once.
    Files.writeString(settings, "false true teleport\n");
    out = ConsoleRun.run(game, "/tp 7 64 7");
    assertEquals("", phases(out));
    assertEquals("Dev at 7.00 64.00 7.00", lastPosition(out));
  }

  @Test void warmedUpHomeTeleportIsTakenOver() throws Exception {
    String out = ConsoleRun.run(game, "/sethome", "move 4 0 0", "/home", "tick 200", "stop");
    assertEquals("DEPARTURE TRANSFER ARRIVAL END", phases(out));
    // The departure starts where Dev stood after the move, x 4.50, not where the home was set.
    assertTrue(out.contains("[to Dev] DEPARTURE of Dev at 4.50 64.00 0.50"), out);
    assertTrue(Files.readString(game.resolve("config").resolve(TakeoverSettings.FILE)).contains("true true home\n"));
  }

  @Test void unreadableSettingsStopTheStartAndStayUntouched() throws Exception {
    Path settings = game.resolve("config").resolve(TakeoverSettings.FILE);
    Files.createDirectories(settings.getParent());
    Files.writeString(settings, "broken\n");
    // A file that cannot be parsed must stop the start with this message and be left exactly as it
    // was.
    String out = ConsoleRun.run(game, "quit");
    assertTrue(out.contains("Server failed to start: Cannot load Cinematic Teleport server settings; file preserved"), out);
    assertFalse(out.contains("Server started"));
    assertEquals("broken\n", Files.readString(settings));
  }

  @Test void aNewViewerIsSentTheCurrentPhase() throws Exception {
    String out = ConsoleRun.run(game, "/ctp 10 64 10", "tick 5", "join Steve");
    // Steve joins during the departure and must be sent the running phase right away.
    assertTrue(out.contains("> join Steve\n[to Steve] DEPARTURE of Dev"), out);
  }
}
