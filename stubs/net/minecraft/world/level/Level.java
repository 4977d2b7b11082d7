// Stand-in for Minecraft 1.21.1 (not served here): a flat world in a block map: stone from the floor at y -64 up to y 63, air above, build height
// -64..320. Collisions, liquids, block checks and rays read the map.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks;
    private final WorldBorder border = new WorldBorder();

    /** Levels of one world share their block map, as the client's copy mirrors the server's. */
    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks) { this.dimension = dimension; this.blocks = blocks; }
    protected Level(ResourceKey<Level> dimension) { this(dimension, new HashMap<>()); }

    public ResourceKey<Level> dimension() { return dimension; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public WorldBorder getWorldBorder() { return border; }
    /**
     * Does nothing here, unlike Minecraft, which returns the chunk at these chunk coordinates.
     */
    public void getChunk(int x, int z) {}

    public static boolean isInSpawnableBounds(BlockPos pos) {
        return Math.abs(pos.getY()) < 20000000 && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        return (pos.getY() >= getMinBuildHeight() && pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * Always stores and returns true, ignoring the flags, unlike Minecraft, which returns false
     * outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { blocks.put(pos, state); return true; }

    private boolean any(AABB box, boolean liquid) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    Block block = getBlockState(new BlockPos(x, y, z)).getBlock();
                    if (liquid ? block.liquid : block.solid) return true;
                }
        return false;
    }

    /**
     * The entity is ignored and solid blocks are full cubes, unlike Minecraft, which uses block
     * shapes and entity collisions.
     */
    public boolean noCollision(Entity entity, AABB box) { return !any(box, false); }
    public boolean containsAnyLiquid(AABB box) { return any(box, true); }

    /** Marches along the ray in small steps and stops at the first solid block. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), step = context.getTo().subtract(from);
        int steps = (int) Math.ceil(step.length() / 0.05);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(step.scale(steps == 0 ? 0 : (double) i / steps));
            if (getBlockState(BlockPos.containing(at)).getBlock().solid) return new BlockHitResult(at, false);
        }
        return new BlockHitResult(context.getTo(), true);
    }
}
