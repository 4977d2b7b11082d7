// Stand-in for Minecraft 1.21.1 (not served here): the blocks the flat world and the mod's checks use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air", false, false);
    public static final Block STONE = new Block("stone", true, false);
    public static final Block WATER = new Block("water", false, true);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true, false);
    public static final Block CACTUS = new Block("cactus", true, false);
    public static final Block FIRE = new Block("fire", false, false);
    public static final Block SOUL_FIRE = new Block("soul_fire", false, false);
    public static final Block POWDER_SNOW = new Block("powder_snow", false, false);
}
