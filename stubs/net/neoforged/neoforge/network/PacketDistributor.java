// Stand-in for NeoForge 21.1 (not served here): sends payloads between the integrated server and its one client, through
// their codecs, as the connection would: a payload is encoded when sent and handled when flush() delivers it.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Sees every payload a server player is sent, whether or not a client is behind it. */
    public static BiConsumer<ServerPlayer, CustomPacketPayload> sent = (player, payload) -> {};
    private static final Queue<Runnable> IN_FLIGHT = new ArrayDeque<>();

    /** Delivers everything sent so far, and whatever the handlers send back. */
    public static void flush() { for (Runnable delivery; (delivery = IN_FLIGHT.poll()) != null; ) delivery.run(); }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        deliver(PayloadRegistrar.TO_SERVER, payload, mc.getSingleplayerServer().getPlayer(mc.player.getUUID()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        sent.accept(player, payload);
        // A dedicated server has no client of its own.
        Player local = Minecraft.getInstance() == null ? null : Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) deliver(PayloadRegistrar.TO_CLIENT, payload, local);
    }

    /** Everyone in the entity's level tracks it here. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        // Casts to ServerPlayer, so any other entity throws; NeoForge accepts any entity.
        for (ServerPlayer player : ((ServerPlayer) entity).server.getPlayers())
            if (player == entity || player.level() == entity.level()) sendToPlayer(player, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registrations,
            CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) registrations.get(payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        IN_FLIGHT.add(() -> registration.handler().handle(registration.codec().decode(buffer), () -> receiver));
    }
}
