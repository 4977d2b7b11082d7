package com.raldaro.cinematicteleport.client.mixin;

import com.raldaro.cinematicteleport.client.BendingRig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carries limb bends between humanoid models and applies an arm's bend to
 * items held in its hand.
 */
@Mixin (HumanoidModel.class)
public abstract class HumanoidModelMixin
{
	/**
	 * Copies the arm and leg bends of this model onto the model its properties
	 * are copied to.
	 */
	@Inject (method = "copyPropertiesTo(Lnet/minecraft/client/model/HumanoidModel;)V",
			at = @At ("TAIL"))
	private void cinematicteleport$armour (HumanoidModel<?> destination, CallbackInfo callback)
	{
		// Mixin classes cannot be cast to the target directly; the Object cast is needed for the
		// compiler.
		final HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
		BendingRig.copy (model.leftArm,  destination.leftArm);
		BendingRig.copy (model.rightArm, destination.rightArm);
		BendingRig.copy (model.leftLeg,  destination.leftLeg);
		BendingRig.copy (model.rightLeg, destination.rightLeg);
	}

	/**
	 * Rotates the hand transform about the arm's bend pivot, so a held item
	 * follows the bent arm.
	 */
	@Inject (method = "translateToHand",
			at = @At ("TAIL"))
	private void cinematicteleport$hand (HumanoidArm arm, PoseStack stack, CallbackInfo callback)
	{
		final HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
		final ModelPart limb         = arm == HumanoidArm.LEFT ? model.leftArm : model.rightArm;

		final float pitch = BendingRig.get (limb);
		// An unbent arm leaves the hand transform untouched.
		if (pitch == 0.0f) { return; }

		// Pivot is in model pixels; dividing by 16 converts to block units, so a pivot of 6
		// becomes 0.375.
		final float pivot = BendingRig.pivot (limb) / 16.0f;
		// Translate to the pivot, rotate, then translate back, so the rotation happens about the
		// bend point rather than the shoulder origin.
		stack.translate (0.0f, pivot, 0.0f);
		stack.mulPose (Axis.XP.rotation (pitch));
		stack.translate (0.0f, -pivot, 0.0f);
	}
}
