package com.raldaro.cinematicteleport.mixin;

import com.raldaro.cinematicteleport.CinematicTeleport;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds a server player in place for as long as
 * {@link CinematicTeleport#TELEPORTS} reports that it holds their position.
 */
@Mixin (Entity.class)
public abstract class JourneyMovementMixin
{
	@Inject (method = "move",
			at = @At ("HEAD"),
			cancellable = true)
	private void cinematicteleport$hold (MoverType type, Vec3 movement, CallbackInfo callback)
	{
		// Only server-side players are held; other entities and client copies move normally.
		if (!((Object) this instanceof ServerPlayer player)) { return; }
		// The hold lasts exactly as long as the teleport tracker reports it for this UUID.
		if (!CinematicTeleport.TELEPORTS.holdsPosition (player.getUUID ())) { return; }

		// Clear the velocity as well as skipping the move.
		player.setDeltaMovement (Vec3.ZERO);
		// Skipping the whole move also skips collision, so the player stays where they were.
		callback.cancel ();
	}
}
