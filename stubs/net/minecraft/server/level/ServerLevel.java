// Stand-in for Minecraft 1.21.1 (not served here): a server level.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks) { super(dimension, blocks); }
}
