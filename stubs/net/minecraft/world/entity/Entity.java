// Stand-in for Minecraft 1.21.1 (not served here): an entity with a position, a level, a velocity and a yaw.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public float fallDistance;
    public boolean passenger;
    private final UUID uuid;
    private final String name;
    private final RandomSource random = RandomSource.create();
    private Level level;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;

    protected Entity(Level level, UUID uuid, String name) { this.level = level; this.uuid = uuid; this.name = name; }

    public UUID getUUID() { return uuid; }
    public String getScoreboardName() { return name; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 position) { this.position = position; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public RandomSource getRandom() { return random; }
    public boolean isPassenger() { return passenger; }
    public boolean isInvisible() { return false; }
    public float getEyeHeight() { return 1.62F; }
    /**
     * Every pose gets a 0.6 by 1.8 box here; the game shrinks players that crouch or sleep.
     */
    public EntityDimensions getDimensions(Pose pose) { return new EntityDimensions(0.6F, 1.8F); }
    public boolean onGround() { return !level.noCollision(this, getDimensions(Pose.STANDING).makeBoundingBox(position).move(0, -0.08, 0)); }
    public boolean isInWaterOrBubble() { return level.containsAnyLiquid(getDimensions(Pose.STANDING).makeBoundingBox(position)); }

    /**
     * The full vector is added with no collision, where the game stops the entity at blocks.
     */
    public void move(MoverType type, Vec3 movement) { position = position.add(movement); }

    /** Chat lines are printed as the player would read them. */
    public void sendSystemMessage(Component message) { System.out.println("[" + name + "] " + message.getString()); }
}
