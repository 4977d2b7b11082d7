// Stand-in for Minecraft 1.21.1 (not served here): the particle kinds the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions CLOUD = new ParticleOptions() { public String toString() { return "cloud"; } };
    public static final ParticleOptions LARGE_SMOKE = new ParticleOptions() { public String toString() { return "large_smoke"; } };
}
