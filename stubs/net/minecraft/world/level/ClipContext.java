// Stand-in for Minecraft 1.21.1 (not served here): a ray for Level.clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 getFrom, Vec3 getTo, Block block, Fluid fluid, Entity entity) {
    public enum Block { VISUAL, COLLIDER, OUTLINE }
    public enum Fluid { NONE, ANY }
}
