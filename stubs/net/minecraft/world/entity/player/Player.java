// Stand-in for Minecraft 1.21.1 (not served here): a player with a permission level.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int permissionLevel;

    protected Player(Level level, UUID uuid, String name) { super(level, uuid, name); }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    /**
     * Fixed false here; Minecraft checks the game mode.
     */
    public boolean isSpectator() { return false; }
}
