/*
 * Drives the client side through the console launcher and checks what it prints. Each test passes
 * console lines to ConsoleRun in a fresh game folder, then uses step to cut out one step's output
 * and checks the frames, sounds, screens and config files that result. Where a step name repeats,
 * a test first cuts the output from a later point, because step only finds the first match.
 */
package com.raldaro.cinematicteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientJobsTest {
  @TempDir Path game;

  /** The lines a step printed, up to the next step. */
  private static String step(String out, String line) {
    // The + 3 skips the two-character prompt "> " and the newline after the step text; only the
    // first occurrence of the step counts.
    String rest = out.substring(out.indexOf("> " + line + "\n") + line.length() + 3);
    // A step's output ends where the next prompt line starts, and the last step runs to the end of
    // the output.
    return rest.contains("\n> ") ? rest.substring(0, rest.indexOf("\n> ")) : rest;
  }

  /**
   * The legacy wingScale of 9.0 must come back as 1.0 in the new file, and the second start, after
   * the legacy file changes to EQUIPPED, must not copy it again.
   */
  @Test void theLegacyClientFileIsCopiedOnceAndKeptInRange() throws Exception {
    Path legacy = game.resolve("config").resolve(ConfigFiles.LEGACY_CLIENT_FILE);
    Files.createDirectories(legacy.getParent());
    Files.writeString(legacy, "wings = \"NONE\"\nwingScale = 9.0\n");
    ConsoleRun.run(game, "quit");
    Files.writeString(legacy, "wings = \"EQUIPPED\"\n");
    ConsoleRun.run(game, "quit");
    String client = Files.readString(game.resolve("config").resolve(ConfigFiles.CLIENT_FILE));
    assertTrue(client.contains("wings = \"NONE\"") && client.contains("wingScale = 1.0"), client);
  }

  @Test void clientCommandsSaveWingsAndOpenScreens() throws Exception {
    // "blue" is refused with the "Choose equipped or none." reply, so the file and the screen keep
    // NONE from the first command.
    String out = ConsoleRun.run(game, "/cinematicteleport wings none", "/cinematicteleport wings blue",
        "/cinematicteleport config client", "screen");
    assertTrue(out.contains("[Dev] Teleport wings: none\n") && out.contains("[Dev] Choose equipped or none.\n"), out);
    assertTrue(Files.readString(game.resolve("config").resolve(ConfigFiles.CLIENT_FILE)).contains("wings = \"NONE\""));
    assertTrue(step(out, "screen").contains("Teleport wings: NONE"), out);
  }

  @Test void playbackTakesTheCameraCoversTheTransferAndGivesThemBack() throws Exception {
    // tick 2 and tick 66 add up to 68 ticks after /ctp; the frame after lag 30 and tick 25 must
    // show the covered screen, and the frame after tick 100 must show the camera back at the
    // destination.
    String out = ConsoleRun.run(game, "frame", "/ctp 10 64 10", "tick 2", "frame", "tick 66", "lag 30", "tick 25", "frame 0",
        "tick 100", "frame 1");
    // Cut from tick 2 on so that step finds the frame after the teleport started, not the one
    // before /ctp.
    String departure = out.substring(out.indexOf("> tick 2\n"));
    assertTrue(step(out, "frame").contains("FIRST_PERSON\n  hand drawn\n  HUD shown"), out);
    assertTrue(step(out, "tick 2").contains("sound minecraft:block.beacon.power_select at 0.5 65.0 0.5"), out);
    assertTrue(step(departure, "frame").contains("  camera 0.50 65.80 -4.00 yaw 0.0 pitch 10.1 THIRD_PERSON_BACK detached"), out);
    assertTrue(step(out, "frame 0").contains("HUD hidden\n  fill 0,0..427,240 #FFFFFFFF\n  text \"Travelling…\""), out);
    // An exact match: first person at the destination column, with the hand and HUD back and Dev
    // at 10, 64, 10.
    assertEquals("  camera 10.00 65.62 10.00 yaw 0.0 pitch 0.0 FIRST_PERSON\n  hand drawn\n  HUD shown\n  Dev at 10.00 64.00 10.00\n",
        step(out, "frame 1"));
  }

  @Test void theLandedPlayerIsPosedAndBent() throws Exception {
    // After 131 ticks the frame must show the posed body and head and a bent left arm of 144
    // vertices, out of 1248 for the whole player.
    String out = ConsoleRun.run(game, "/ctp 10 64 10 iron", "tick 131", "frame");
    assertTrue(step(out, "frame").contains("Dev drawn with 1248 vertices: body 1.12, head -0.25, "
        + "leftArm 1.30 -0.25 -0.55 bend -1.00 (144 vertices)"), out);
  }

  @Test void wingsAreDrawnUnlessSwitchedOff() throws Exception {
    // Alex's /spawn starts 20 ticks before Dev's /ctp, and the frame must draw wings right before
    // Alex.
    String out = ConsoleRun.run(game, "join Alex", "as Alex /spawn", "tick 20", "/ctp 10 64 10", "tick 30", "frame",
        "/cinematicteleport wings none", "frame 0.5");
    assertTrue(step(out, "frame").contains("wings angel drawn: spread 0.5"), out);
    assertTrue(step(out, "frame").contains("wings angel drawn: spread 0.57, alpha 1.00\n  Alex drawn with 1248 vertices: body 0.22"), out);
    // Once wings are switched off, no wings line appears at all, not even for Alex.
    assertFalse(step(out, "frame 0.5").contains("wings"), out);
  }

  @Test void playbackLocksMovementInteractionAndTheHand() throws Exception {
    // Starts from a client file with cinematicCamera = false; the movement, use and hand locks
    // must hold with it.
    Path client = game.resolve("config").resolve(ConfigFiles.CLIENT_FILE);
    Files.createDirectories(client.getParent());
    Files.writeString(client, "cinematicCamera = false\n");
    String out = ConsoleRun.run(game, "press forward 10", "/ctp 10 64 10", "press forward 10", "press use", "frame", "tick 200",
        "press use", "frame");
    // Ten forward presses before the teleport move Dev from z 0.50 to 2.50.
    assertTrue(step(out, "press forward 10").endsWith("Dev at 0.50 64.00 2.50"), out);
    String locked = out.substring(out.indexOf("> /ctp"));
    // Read from /ctp on: the same ten presses during playback must leave Dev at 2.50.
    assertTrue(step(locked, "press forward 10").endsWith("Dev at 0.50 64.00 2.50"), out);
    assertTrue(step(locked, "press use").startsWith("  use blocked\n"), out);
    assertTrue(step(locked, "frame").contains("hand hidden"), out);
    // After 200 ticks Dev is at the destination, and use and the hand work again.
    String after = out.substring(out.indexOf("> tick 200"));
    assertTrue(step(after, "tick 200").endsWith("Dev at 10.00 64.00 10.00"), out);
    assertTrue(step(after, "press use").startsWith("  use done, hand swings\n"), out);
    assertTrue(step(after, "frame").contains("hand drawn"), out);
  }

  @Test void theOperatorScreenPagesSearchesTogglesAndFallsBack() throws Exception {
    // Walks the operator screen through page 2 of the candidates, a search for spawn, two toggle
    // clicks with a /tp between them, then a deop before the server screen is asked for again.
    String out = ConsoleRun.run(game, "/cinematicteleport config", "click Teleport candidates", "click Next", "screen",
        "click 2", "type spawn", "tick 8", "click Cinematic: ON", "/tp 3 64 3", "click Cinematic: OFF", "screen", "deop",
        "/cinematicteleport config server", "screen", "stop");
    // Both checks read the first screen, taken after Next, which is page 2 of 2 over 6 commands.
    assertTrue(step(out, "screen").contains("Shared aliases: /tp\n  [6] Previous"), out);
    assertTrue(step(out, "screen").contains("/spawn\"\n  text \"FTB Essentials\"\n  text \"/teleport\"\n  text \"Minecraft\"\n"
        + "  text \"Page 2 of 2 · 6 commands"), out);
    // The run must print the changed-list refusal, and the file must still end with spawn switched
    // off.
    assertTrue(out.contains("The command list changed; nothing was saved. Try again."), out);
    assertTrue(Files.readString(game.resolve("config").resolve(TakeoverSettings.FILE)).contains("false false spawn\n"));
    // Without operator rights, the server config request must end on the general configuration
    // screen.
    assertTrue(out.substring(out.lastIndexOf("> screen")).contains("cinematicteleport configuration"), out);
  }
}
