// Stand-in for NeoForge 21.1 (not served here): fired before a living entity takes damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class LivingDamageEvent extends Event {
    private final LivingEntity entity;

    protected LivingDamageEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }

    /**
     * Carries no damage amount to read or change, unlike NeoForge's Pre.
     */
    public static class Pre extends LivingDamageEvent {
        public Pre(LivingEntity entity) { super(entity); }
    }
}
