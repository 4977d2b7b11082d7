package com.raldaro.cinematicteleport.mixin;

import com.raldaro.cinematicteleport.CommandTakeovers;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Offers each player teleport to {@link CommandTakeovers#intercept}; a taken-over
 * teleport is cancelled here and runs again, unintercepted, at the transfer.
 */
@Mixin (ServerPlayer.class)
public abstract class PlayerTeleportMixin
{
	// The form FTB Essentials and the mod's own transfer use.
	@Inject (method = "teleportTo(Lnet/minecraft/server/level/ServerLevel;DDDFF)V",
			at = @At ("HEAD"),
			cancellable = true)
	private void cinematicteleport$take (ServerLevel level, double x, double y, double z,
			float yaw, float pitch, CallbackInfo callback)
	{
		// Mixin code is compiled against this class, not ServerPlayer, so the cast must go through
		// Object. At run time this is the player.
		final ServerPlayer player = (ServerPlayer) (Object) this;
		// The runnable re-enters this method inside a bypass, so the second call goes through.
		if (CommandTakeovers.intercept (player, level, x, y, z,
				() -> player.teleportTo (level, x, y, z, yaw, pitch))) { callback.cancel (); }
	}

	// The form with relative-movement flags that the teleport command uses.
	@Inject (method = "teleportTo(Lnet/minecraft/server/level/ServerLevel;DDDLjava/util/Set;FF)Z",
			at = @At ("HEAD"),
			cancellable = true)
	private void cinematicteleport$takeCommand (ServerLevel level, double x, double y, double z,
			Set<RelativeMovement> relative, float yaw, float pitch, CallbackInfoReturnable<Boolean> callback)
	{
		final ServerPlayer player = (ServerPlayer) (Object) this;
		// This re-enters the method the same way as the form above. setReturnValue cancels the
		// original call and reports true, so the teleport command sees success while the player
		// stays put.
		if (CommandTakeovers.intercept (player, level, x, y, z,
				() -> player.teleportTo (level, x, y, z, relative, yaw, pitch))) { callback.setReturnValue (true); }
	}
}
