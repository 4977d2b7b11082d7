// Stand-in for Minecraft 1.21.1 (not served here): an entity's size.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height) {
    public AABB makeBoundingBox(Vec3 at) {
        double half = width / 2.0;
        return new AABB(at.x - half, at.y, at.z - half, at.x + half, at.y + height, at.z + half);
    }
}
