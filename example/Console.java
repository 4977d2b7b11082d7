// Example: starts the mod the way the loader would (mixins applied, @Mod classes built) in an
// integrated server with one local client, and reads lines from standard input. See README.md.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.neoforged.fml.loading.TransformingLoader;

public final class Console {
    public static void main(String[] args) throws Exception {
        // Without an argument the game directory is "run", relative to the working directory.
        run(new BufferedReader(new InputStreamReader(System.in)), Path.of(args.length > 0 ? args[0] : "run"));
    }

    /** Runs one session in a fresh transforming class loader, so each run has its own game state. */
    public static void run(BufferedReader in, Path gameDir) throws Exception {
        ClassLoader loader = TransformingLoader.create(TransformingLoader.mixinConfigs());
        // The session class is loaded by name through the new loader, so it and every class it
        // reaches get the mixins and fresh static state.
        loader.loadClass("ConsoleSession").getMethod("run", BufferedReader.class, Path.class).invoke(null, in, gameDir);
    }
}
