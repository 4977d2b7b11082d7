/*
 * Cancels each move of the local client player at the start of Entity.move while ClientCinematics
 * reports input locked, and zeroes the velocity so none is left to apply once the lock ends.
 */
package com.raldaro.cinematicteleport.client.mixin;

import com.raldaro.cinematicteleport.client.ClientCinematics;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds the local player still while the cinematics lock input.
 */
@Mixin (Entity.class)
public abstract class JourneyMovementMixin
{
	@Inject (method = "move",
			at = @At ("HEAD"),
			cancellable = true)
	private void cinematicteleport$hold (MoverType type, Vec3 movement, CallbackInfo callback)
	{
		final Player player = Minecraft.getInstance ().player;
		// Any other entity, or a null player before one exists, falls through to the normal move.
		if ((Object) this != player || !ClientCinematics.locksInput ())
		{
			return;
		}

		// Clear the velocity as well as skipping the move.
		((Entity) (Object) this).setDeltaMovement (Vec3.ZERO);
		callback.cancel ();
	}
}
