package com.raldaro.cinematicteleport.client.mixin;

import com.raldaro.cinematicteleport.client.ClientCinematics;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Poses the player model for a running teleport once vanilla animation is done.
 */
@Mixin (PlayerModel.class)
public abstract class PlayerModelMixin
{
	// At TAIL, so the hero pose overrides the walking animation set up before it.
	@Inject (method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
			at = @At ("TAIL"))
	private void cinematicteleport$pose (LivingEntity entity, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo callback)
	{
		// The cast goes through Object because this class is not a PlayerModel at compile time,
		// but at run time it is the model. applyPose decides whether the entity gets a pose.
		ClientCinematics.applyPose (entity, (PlayerModel<?>) (Object) this);
	}
}
