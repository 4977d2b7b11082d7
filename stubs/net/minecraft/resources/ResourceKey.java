// Stand-in for Minecraft 1.21.1 (not served here): a registry key.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
