/*
 * Intercepts ModelPart rendering at its start: an unbent part renders as usual, while a bent part
 * is drawn here instead, its cubes passed through BendingRig.render with the part's bend pivot and
 * its children through their own render call, which repeats this bend check.
 */
package com.raldaro.cinematicteleport.client.mixin;

import com.raldaro.cinematicteleport.client.BendingRig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes over rendering a bent part: its cubes are drawn bent through
 * {@link BendingRig}, its children are rendered normally.
 */
@Mixin (ModelPart.class)
public abstract class ModelPartMixin
{
	@Shadow
	@Final
	private List<ModelPart.Cube> cubes;

	@Shadow
	@Final
	private Map<String, ModelPart> children;

	@Inject (method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;"
						+ "Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V",
			at = @At ("HEAD"),
			cancellable = true)
	private void cinematicteleport$bend (PoseStack stack, VertexConsumer consumer,
			int packedLight, int packedOverlay, int colour, CallbackInfo callback)
	{
		final ModelPart part = (ModelPart) (Object) this;

		final float pitch = BendingRig.get (part);
		if (pitch == 0.0f) { return; }

		if (part.visible)
		{
			stack.pushPose ();
			// The part's own transform is applied before cubes and children, as vanilla does, and
			// the push and pop confine it to this subtree.
			part.translateAndRotate (stack);

			if (!part.skipDraw)
			{
				for (ModelPart.Cube cube : cubes)
				{
					BendingRig.render (cube, pitch, BendingRig.pivot (part),
							stack.last (), consumer,
							packedLight, packedOverlay, colour);
				}
			}

			for (ModelPart child : children.values ())
			{
				child.render (stack, consumer, packedLight, packedOverlay, colour);
			}

			stack.popPose ();
		}

		// Cancelled even when the part is hidden, so vanilla never draws a bent part a second
		// time.
		callback.cancel ();
	}
}
