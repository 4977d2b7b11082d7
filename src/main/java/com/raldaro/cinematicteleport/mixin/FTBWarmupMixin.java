package com.raldaro.cinematicteleport.mixin;

import com.raldaro.cinematicteleport.CommandTakeovers;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures the destination of a deferred FTB Essentials teleport when it is
 * computed, and forgets it when the warmup is cancelled.
 *
 * require = 0 on both: the class only exists when FTB Essentials is
 * installed.
 */
@Pseudo
@Mixin (targets = "dev.ftb.mods.ftbessentials.util.WarmupCooldownTeleporter",
		remap = false)
public abstract class FTBWarmupMixin
{
	@WrapOperation (method = "teleport",
			at = @At (value = "INVOKE",
					target = "Ljava/util/function/Function;apply(Ljava/lang/Object;)"
								+ "Ljava/lang/Object;"),
			require = 0)
	private Object cinematicteleport$remember (Function<?, ?> positionSource,
			Object player, Operation<Object> original)
	{
		// The position is computed first and passed through unchanged, so FTB behaviour is
		// unaffected by remembering it.
		final Object destination = original.call (positionSource, player);

		CommandTakeovers.rememberDeferred (destination,
				player instanceof ServerPlayer serverPlayer ? serverPlayer : null);
		return destination;
	}

	/**
	 * Drops the player's remembered deferred teleport when its warmup is
	 * cancelled.
	 */
	@Inject (method = "cancelWarmup",
			at = @At ("HEAD"),
			require = 0)
	private static void cinematicteleport$cancel (ServerPlayer player, CallbackInfo callback)
	{
		// Runs at HEAD so the entry is dropped even if the cancel returns early.
		CommandTakeovers.cancelDeferred (player);
	}
}
