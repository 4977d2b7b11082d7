// Stand-in for FTB Essentials (another mod, not served here): a kind of teleport (homes here) that waits a 20-tick warm-up, cancelled when the player moves.
package dev.ftb.mods.ftbessentials.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class WarmupCooldownTeleporter {
    private record Warmup(TeleportPos pos, Vec3 start, int[] ticksLeft) {}
    private static final Map<UUID, Warmup> WARMUPS = new HashMap<>();
    public static final WarmupCooldownTeleporter HOME = new WarmupCooldownTeleporter();

    /**
     * Only a fixed 20-tick warm-up applies here, whereas FTB Essentials reads warm-up times from
     * its config and also enforces a cooldown between uses.
     */
    public void teleport(ServerPlayer player, Function<ServerPlayer, TeleportPos> positionGetter) {
        TeleportPos pos = positionGetter.apply(player);
        WARMUPS.put(player.getUUID(), new Warmup(pos, player.position(), new int[]{20}));
        player.sendSystemMessage(Component.literal("Teleporting in 1 second, don't move"));
    }

    public static void cancelWarmup(ServerPlayer player) {
        if (WARMUPS.remove(player.getUUID()) != null) player.sendSystemMessage(Component.literal("Teleport cancelled: you moved"));
    }

    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : List.copyOf(server.getPlayers())) {
            Warmup warmup = WARMUPS.get(player.getUUID());
            if (warmup == null) continue;
            if (player.position().distanceToSqr(warmup.start()) > 0.01) cancelWarmup(player);
            else if (--warmup.ticksLeft()[0] <= 0) {
                WARMUPS.remove(player.getUUID());
                warmup.pos().teleport(player);
            }
        }
    }
}
