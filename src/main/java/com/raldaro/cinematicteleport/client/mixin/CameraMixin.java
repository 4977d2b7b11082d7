/*
 * Runs after the vanilla camera setup each frame and, while a cinematic camera is active and has a
 * position for this partial tick, moves the camera there and aims it at the cinematic target.
 */
package com.raldaro.cinematicteleport.client.mixin;

import com.raldaro.cinematicteleport.client.ClientCinematics;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While a cinematic camera is active, moves the camera to the cinematic position
 * and turns it to face the cinematic target.
 */
@Mixin (Camera.class)
public abstract class CameraMixin
{
	@Shadow
	private boolean detached;

	@Shadow
	protected abstract void setPosition (Vec3 position);

	@Shadow
	protected abstract void setRotation (float yRot, float xRot, float roll);


	@Inject (method = "setup",
			at = @At ("TAIL"))
	private void cinematicteleport$track (BlockGetter level, Entity entity,
			boolean thirdPerson, boolean mirrored, float partialTick, CallbackInfo callback)
	{
		if (!ClientCinematics.cameraActive ()) { return; }

		final Vec3 at = ClientCinematics.cameraPosition (partialTick);
		if (at == null) { return; }

		final Vec3 look   = ClientCinematics.cameraTarget (partialTick).subtract (at);
		// Yaw counts from +z: a look vector (0, 0, 1) gives atan2 of 90° minus 90 = 0, and (-1, 0,
		// 0) gives 180 - 90 = 90.
		final float yaw   = (float) (Mth.atan2 (look.z, look.x) * 180.0 / Math.PI) - 90.0f;
		final float pitch = (float) (-Mth.atan2 (look.y, look.horizontalDistance ()) * 180.0 / Math.PI);

		// Marking the camera detached makes it render like third person, so the local player stays
		// visible from the moved viewpoint.
		this.detached = true;
		this.setPosition (at);
		this.setRotation (yaw, pitch, 0.0f);
	}
}
