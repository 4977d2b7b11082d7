package com.raldaro.cinematicteleport.client.mixin;

import com.raldaro.cinematicteleport.client.ClientCinematics;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the teleport cover over the game view after the HUD pass.
 */
@Mixin (Gui.class)
public abstract class GuiMixin
{
	// At every return, so the cover is drawn even when a cancelled RenderGuiEvent.Pre skipped the
	// HUD and its Post event.
	@Inject (method = "render",
			at = @At ("RETURN"))
	private void cinematicteleport$cover (GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo callback)
	{
		// This runs after the HUD has drawn, on the same graphics, so the cover lies on top of it.
		ClientCinematics.drawCover (graphics, deltaTracker.getGameTimeDeltaPartialTick (false));
	}
}
