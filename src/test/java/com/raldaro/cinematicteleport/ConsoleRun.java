package com.raldaro.cinematicteleport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;

/** Runs the console example through the real launcher, with its mixins, and returns what it printed. */
final class ConsoleRun {
  private ConsoleRun() {}

  /**
   * System.out is process-wide, so overlapping runs would mix their output.
   */
  static synchronized String run(Path gameDir, String... lines) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      // Console is in the default package, which cannot be imported, so it can only be reached by
      // name.
      Class.forName("Console").getMethod("run", BufferedReader.class, Path.class)
          .invoke(null, new BufferedReader(new StringReader(String.join("\n", lines))), gameDir);
    } finally {
      System.setOut(out);
    }
    out.print(printed);
    return printed.toString();
  }
}
