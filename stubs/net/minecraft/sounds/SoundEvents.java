// Stand-in for Minecraft 1.21.1 (not served here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BEACON_POWER_SELECT = of("block.beacon.power_select");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_FLAP = of("entity.ender_dragon.flap");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = () -> of("entity.generic.explode");

    private static SoundEvent of(String path) { return new SoundEvent(ResourceLocation.withDefaultNamespace(path)); }
}
