// Stand-in for FML (NeoForge 21.1 loader, not served here): config kinds.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
