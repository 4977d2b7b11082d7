// Stand-in for FML (NeoForge 21.1 loader, not served here): the game's folders; the launcher sets the game folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public static Path gameDir = Path.of(".");

    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }
}
