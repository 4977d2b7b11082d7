// Stand-in for FML (NeoForge 21.1 loader, not served here): the loaded mod files. Stand-in mods are classes on the class path, not files,
// so the list is empty and command owners fall back to their packages.
package net.neoforged.fml;

import java.util.List;

import net.neoforged.neoforgespi.language.IModFileInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public List<IModFileInfo> getModFiles() { return List.of(); }
}
