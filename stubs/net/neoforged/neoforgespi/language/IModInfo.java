// Stand-in for FML (NeoForge 21.1 loader, not served here): a mod's description.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getDisplayName();
}
