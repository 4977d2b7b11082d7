package com.raldaro.cinematicteleport.mixin;

import com.raldaro.cinematicteleport.CommandTakeovers;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Wraps the {@link ServerPlayer#teleportTo} call inside FTB Essentials'
 * {@code TeleportPos.teleport} in a {@link CommandTakeovers} scope built from
 * the deferred entry remembered for this position.
 */
@Pseudo
@Mixin (targets = "dev.ftb.mods.ftbessentials.util.TeleportPos",
		remap = false)
public abstract class FTBPositionMixin
{
	// require = 0: absent when FTB Essentials isn't installed.
	@WrapOperation (method = "teleport",
			at = @At (value = "INVOKE",
					target = "Lnet/minecraft/server/level/ServerPlayer;"
								+ "teleportTo(Lnet/minecraft/server/level/ServerLevel;"
								+ "DDDFF)V"),
			require = 0)
	private void cinematicteleport$warmupTransfer (ServerPlayer player, ServerLevel level,
			double posX, double posY, double posZ, float yaw, float pitch,
			Operation<Void> original)
	{
		// The scope is closed by try-with-resources even if the teleport throws, so the takeover
		// never leaks into later teleports.
		try (CommandTakeovers.Scope ignored = CommandTakeovers.scope (
				CommandTakeovers.takeDeferred (this)))
		{
			original.call (player, level, posX, posY, posZ, yaw, pitch);
		}
	}
}
