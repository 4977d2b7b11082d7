// Stand-in for Minecraft 1.21.1 (not served here): a living entity with health.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    public boolean sleeping;
    private float health = 20;

    protected LivingEntity(Level level, UUID uuid, String name) { super(level, uuid, name); }

    public float getHealth() { return health; }
    /**
     * Unclamped here; Minecraft keeps health between zero and maximum health.
     */
    public void setHealth(float health) { this.health = health; }
    public boolean isAlive() { return health > 0; }
    public boolean isSleeping() { return sleeping; }
    public boolean isFallFlying() { return false; }

    /** Incoming damage is announced before it is taken, as the game does. */
    public void hurt(float amount) {
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this));
        health -= amount;
    }
}
