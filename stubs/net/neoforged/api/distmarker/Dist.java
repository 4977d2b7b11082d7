// Stand-in for FML (NeoForge 21.1 loader, not served here): the physical side.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
