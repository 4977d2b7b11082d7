// Stand-in for Minecraft 1.21.1 (not served here): a vanilla-like "teleport <x y z>" for the sender, with its "tp" redirect.
package net.minecraft.server.commands;

import static com.mojang.brigadier.arguments.DoubleArgumentType.doubleArg;
import static com.mojang.brigadier.arguments.DoubleArgumentType.getDouble;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.EnumSet;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.RelativeMovement;

public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Coordinates are plain doubles, so the relative ~ and ^ forms that the game's teleport
        // accepts fail to parse here.
        LiteralCommandNode<CommandSourceStack> node = dispatcher.register(Commands.literal("teleport").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", doubleArg()).then(Commands.argument("y", doubleArg()).then(Commands.argument("z", doubleArg())
                        .executes(c -> {
                            ServerPlayer player = c.getSource().getPlayerOrException();
                            double x = getDouble(c, "x"), y = getDouble(c, "y"), z = getDouble(c, "z");
                            player.teleportTo(player.serverLevel(), x, y, z, EnumSet.noneOf(RelativeMovement.class), player.getYRot(), player.getXRot());
                            c.getSource().sendSuccess(() -> Component.literal(String.format(Locale.ROOT,
                                    "Teleported %s to %.1f, %.1f, %.1f", player.getScoreboardName(), x, y, z)), true);
                            return 1;
                        })))));
        dispatcher.register(Commands.literal("tp").requires(s -> s.hasPermission(2)).redirect(node));
    }
}
