/*
 * Registers /cinematicteleport x y z, with an optional landing-pose literal after z, for sources
 * with permission level 2, plus /ctp as a redirect to the same tree. Either form ends in run,
 * which asks CinematicTeleport.TELEPORTS to begin a journey for the sending player and turns its
 * error text into a command failure.
 */
package com.raldaro.cinematicteleport;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** /cinematicteleport x y z [iron|spider|thunder], alias /ctp, for the sending player. */
public final class TeleportCommands {
  private TeleportCommands() {}

  /**
   * One literal per LandingPose constant hangs under z, lower-cased, so a constant named IRON
   * becomes "iron". A bare z runs with a null pose.
   */
  public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    ArgumentBuilder<CommandSourceStack, ?> z = Commands.argument("z", DoubleArgumentType.doubleArg())
        .executes(context -> run(context, null));
    for (LandingPose landing : LandingPose.values())
      z.then(Commands.literal(landing.name().toLowerCase(Locale.ROOT)).executes(context -> run(context, landing)));
    LiteralCommandNode<CommandSourceStack> root = dispatcher.register(Commands.literal("cinematicteleport")
        .requires(source -> source.hasPermission(2))
        .then(Commands.argument("x", DoubleArgumentType.doubleArg())
            .then(Commands.argument("y", DoubleArgumentType.doubleArg()).then(z))));
    // Redirecting to root lets /ctp reuse every argument below cinematicteleport; its own requires
    // clause is still checked first.
    dispatcher.register(Commands.literal("ctp").requires(source -> source.hasPermission(2)).redirect(root));
  }

  /**
   * getPlayerOrException throws when the source is not a player, such as the server console. begin
   * returns null on success, giving result 1; any other string is shown as a failure and the
   * result is 0.
   */
  private static int run(CommandContext<CommandSourceStack> context, LandingPose landing) throws CommandSyntaxException {
    ServerPlayer player = context.getSource().getPlayerOrException();
    Vec3 target = new Vec3(DoubleArgumentType.getDouble(context, "x"), DoubleArgumentType.getDouble(context, "y"),
        DoubleArgumentType.getDouble(context, "z"));
    // A null pose uses the begin overload that takes no landing.
    String error = landing == null ? CinematicTeleport.TELEPORTS.begin(player, player.serverLevel(), target)
        : CinematicTeleport.TELEPORTS.begin(player, player.serverLevel(), target, landing);
    if (error == null) return 1;
    context.getSource().sendFailure(Component.literal(error));
    return 0;
  }
}
