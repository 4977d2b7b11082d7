// Stand-in for FML (NeoForge 21.1 loader, not served here): a mod file's description.
package net.neoforged.neoforgespi.language;

import java.util.List;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();
    List<IModInfo> getMods();
}
