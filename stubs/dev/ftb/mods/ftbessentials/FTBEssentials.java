// Stand-in for FTB Essentials (another mod, not served here): /sethome, /delhome, /listhomes, and
// /home [name] and /spawn after a warm-up.
package dev.ftb.mods.ftbessentials;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ftb.mods.ftbessentials.util.TeleportPos;
import dev.ftb.mods.ftbessentials.util.WarmupCooldownTeleporter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("ftbessentials")
public class FTBEssentials {
    /**
     * Homes exist only in this in-memory map and are lost on restart, whereas FTB Essentials saves
     * them with each player's data.
     */
    private static final Map<UUID, Map<String, TeleportPos>> HOMES = new HashMap<>();

    public FTBEssentials() {
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> {
            e.getDispatcher().register(Commands.literal("sethome").executes(c -> setHome(c, "home"))
                    .then(Commands.argument("name", StringArgumentType.word()).executes(c -> setHome(c, StringArgumentType.getString(c, "name")))));
            e.getDispatcher().register(Commands.literal("home").executes(c -> home(c, "home"))
                    .then(Commands.argument("name", StringArgumentType.word()).executes(c -> home(c, StringArgumentType.getString(c, "name")))));
            e.getDispatcher().register(Commands.literal("delhome").then(Commands.argument("name", StringArgumentType.word())
                    .executes(c -> HOMES.getOrDefault(c.getSource().getPlayerOrException().getUUID(), new HashMap<>()).remove(StringArgumentType.getString(c, "name")) == null ? 0 : 1)));
            e.getDispatcher().register(Commands.literal("listhomes").executes(c -> {
                ServerPlayer player = c.getSource().getPlayerOrException();
                player.sendSystemMessage(Component.literal("Homes: " + HOMES.getOrDefault(player.getUUID(), Map.of()).keySet()));
                return 1;
            }));
            e.getDispatcher().register(Commands.literal("spawn").executes(c -> {
                ServerPlayer player = c.getSource().getPlayerOrException();
                // Unlike FTB Essentials, which sends the player to the overworld's spawn point,
                // this stub uses fixed coordinates in the player's current level.
                WarmupCooldownTeleporter.HOME.teleport(player, p -> new TeleportPos(p.serverLevel(), new Vec3(0.5, 64, 0.5), 0, 0));
                return 1;
            }));
        });
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> WarmupCooldownTeleporter.tick(e.getServer()));
    }

    private static int setHome(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        HOMES.computeIfAbsent(player.getUUID(), id -> new HashMap<>()).put(name,
                new TeleportPos(player.serverLevel(), player.position(), player.getYRot(), player.getXRot()));
        player.sendSystemMessage(Component.literal("Home '" + name + "' set"));
        return 1;
    }

    private static int home(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        TeleportPos pos = HOMES.getOrDefault(player.getUUID(), Map.of()).get(name);
        if (pos == null) {
            c.getSource().sendFailure(Component.literal("Home '" + name + "' not found"));
            return 0;
        }
        WarmupCooldownTeleporter.HOME.teleport(player, p -> pos);
        return 1;
    }
}
