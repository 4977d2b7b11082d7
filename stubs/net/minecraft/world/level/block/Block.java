// Stand-in for Minecraft 1.21.1 (not served here): a block kind; solid blocks collide, liquids count as water.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final String name;
    public final boolean solid, liquid;
    private final BlockState state = new BlockState(this);

    public Block(String name, boolean solid, boolean liquid) { this.name = name; this.solid = solid; this.liquid = liquid; }

    public BlockState defaultBlockState() { return state; }
}
