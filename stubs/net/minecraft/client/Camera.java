// Stand-in for Minecraft 1.21.1 (not served here): the camera, placed at the entity's eye, or 4 blocks behind it in third person.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean detached;
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;

    /**
     * Unlike Minecraft, this stub ignores the mirrored flag, block collision of the pulled-back
     * camera and partial-tick interpolation.
     */
    public void setup(BlockGetter level, Entity entity, boolean thirdPerson, boolean mirrored, float partialTick) {
        detached = thirdPerson;
        setRotation(entity.getYRot(), entity.getXRot(), 0);
        Vec3 eye = entity.position().add(0, entity.getEyeHeight(), 0);
        setPosition(thirdPerson ? eye.add(Vec3.directionFromRotation(xRot, yRot).scale(-4)) : eye);
    }

    protected void setPosition(Vec3 position) { this.position = position; }
    protected void setRotation(float yRot, float xRot, float roll) { this.yRot = yRot; this.xRot = xRot; }
    public Vec3 getPosition() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public boolean isDetached() { return detached; }
}
