// Stand-in for FML (NeoForge 21.1 loader, not served here): a mod file.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();
}
