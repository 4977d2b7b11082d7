// Stand-in for NeoForge 21.1 (not served here): what a handler knows about a received payload.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/**
 * Offers only player(), unlike NeoForge's context.
 */
public interface IPayloadContext {
    Player player();
}
