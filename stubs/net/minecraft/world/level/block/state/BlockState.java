// Stand-in for Minecraft 1.21.1 (not served here): a block state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    public boolean is(Block block) { return getBlock == block; }
}
