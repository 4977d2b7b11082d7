/*
 * Runs each player's cinematic teleport on the server as a staged journey and allows one journey
 * per player, held in a map keyed by UUID. A begin variant validates the request, records a
 * Journey and broadcasts DEPARTURE. On each call, tick freezes the player and interrupts the
 * journey on movement, damage or state changes. Once the departure animation ends, tick checks the
 * destination again and moves the player, either by a direct teleport or by a transfer runnable
 * the caller supplies. The journey then waits in TRANSFER until ready confirms arrival, plays
 * ARRIVAL, and is removed by end, which broadcasts END.
 */
package com.raldaro.cinematicteleport;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;

/** Server-authoritative teleport lifecycle. */
public final class TeleportService {
    /**
     * Keyed by player UUID. A present key blocks a second teleport and is what active reports.
     * Only end (through tick's iterator), cancel and clear remove entries.
     */
    private final Map<UUID, Journey> journeys = new HashMap<>();
    public String begin(ServerPlayer player, ServerLevel destination, Vec3 target) {
        // Picks a landing pose uniformly from all LandingPose constants, then requires solid
        // ground within 0.08 blocks below the target.
        return begin(player, destination, target, LandingPose.values()[player.getRandom().nextInt(LandingPose.values().length)]);
    }
    public String begin(ServerPlayer player, ServerLevel destination, Vec3 target, LandingPose landing) {
        return start(player,destination,target,landing,null,0.08);
    }
    /**
     * Anywhere variants pass supportDrop 0, which skips the grounding, collision, liquid and
     * hazard checks. Only non-finite or out-of-bounds coordinates are rejected.
     */
    public String beginAnywhere(ServerPlayer player, ServerLevel destination, Vec3 target) {
        return beginAnywhere(player, destination, target, LandingPose.values()[player.getRandom().nextInt(LandingPose.values().length)]);
    }
    public String beginAnywhere(ServerPlayer player, ServerLevel destination, Vec3 target, LandingPose landing) {
        return start(player,destination,target,landing,null,0);
    }
    public String beginInterceptedAnywhere(
            ServerPlayer player, ServerLevel destination, Vec3 target, Runnable transfer) {
        // A null transfer would make tick fall back to a direct teleport, so it is rejected here.
        Objects.requireNonNull(transfer);
        return start(player,destination,target,LandingPose.values()[player.getRandom().nextInt(LandingPose.values().length)],transfer,0);
    }
    public boolean holdsPosition(UUID player) {
        // True only for journeys started by an anywhere variant, because only those are created
        // with supportDrop 0.
        Journey journey=journeys.get(player); return journey!=null && journey.supportDrop == 0;
    }
    /**
     * Returns a player-facing error message, or null once the journey is stored and DEPARTURE has
     * been broadcast.
     */
    private String start(ServerPlayer player, ServerLevel destination, Vec3 target,
            LandingPose landing, Runnable transfer, double supportDrop) {
        if (journeys.containsKey(player.getUUID())) return "A teleport is already in progress.";
        // The wording depends on the mode: ground-checked journeys reuse the dry-ground message.
        if (!player.isAlive() || player.isPassenger() || player.isSleeping())
            return supportDrop == 0 ? "Cannot start a teleport while dead, riding or sleeping."
                    : "Stand on dry ground before starting a teleport.";
        // Ground-checked journeys also require the player to start on the ground, outside water or
        // bubble columns, not gliding and not in spectator mode.
        if (supportDrop != 0 && (player.isSpectator() || !player.onGround() || player.isInWaterOrBubble() || player.isFallFlying()))
            return "Stand on dry ground before starting a teleport.";
        String invalid = supportDrop == 0 ? validateCoordinates(target)
                : validateDestination(player, destination, target, supportDrop);
        if (invalid != null) return invalid;
        Journey journey = new Journey(player, destination, target, landing);
        // These are set after construction, replacing Journey's supportDrop default, so tick
        // checks the destination again with the value passed to start.
        journey.transfer=transfer;journey.supportDrop=supportDrop;
        journeys.put(player.getUUID(), journey);
        TeleportNetwork.broadcast(player, journey.payload(SequencePayload.Phase.DEPARTURE));
        return null;
    }
    public boolean active(UUID player) { return journeys.containsKey(player); }
    public String beginIntercepted(
            ServerPlayer player, ServerLevel destination, Vec3 target, Runnable transfer) {
        Objects.requireNonNull(transfer);
        return start(
                player,
                destination,
                target,
                LandingPose.values()[player.getRandom().nextInt(LandingPose.values().length)],
                transfer,
                0.2);
    }
    /**
     * Queues an action to run right after an intercepted transfer, and only while the journey is
     * still in DEPARTURE. Returns false for direct-teleport journeys and once the transfer has
     * happened.
     */
    public boolean afterInterceptedTransfer(ServerPlayer player, Runnable action) {
        Journey journey=journeys.get(player.getUUID());
        if(journey==null || journey.transfer==null || journey.stage!=SequencePayload.Phase.DEPARTURE) return false;
        journey.afterTransfer.add(Objects.requireNonNull(action)); return true;
    }
    public void syncTo(ServerPlayer viewer, ServerPlayer subject) {
        Journey journey=journeys.get(subject.getUUID());
        // Sends a viewer the subject's current stage and age. Nothing is sent while the journey
        // waits in TRANSFER.
        if(journey!=null && journey.stage != SequencePayload.Phase.TRANSFER)
            TeleportNetwork.send(viewer, journey.payload(journey.stage));
    }
    /**
     * Ends the journey without a chat message and leaves completed false, so the END payload
     * reports an unfinished journey.
     */
    public boolean cancel(ServerPlayer player) {
        Journey journey = journeys.remove(player.getUUID());
        if (journey == null) return false;
        TeleportNetwork.broadcast(player, journey.payload(SequencePayload.Phase.END));
        return true;
    }
    public void ready(ServerPlayer player, UUID sequenceId) {
        Journey journey = journeys.get(player.getUUID());
        // A client's arrival acknowledgement. It is ignored unless the sequence id matches, the
        // journey waits in TRANSFER, and the player is in the destination level with a squared
        // distance under 1 from the target.
        if (journey == null || !journey.id.equals(sequenceId)
                || journey.stage != SequencePayload.Phase.TRANSFER
                || player.serverLevel() != journey.destination
                || !(player.position().distanceToSqr(journey.target) < 1.0)) return;
        journey.stage = SequencePayload.Phase.ARRIVAL;
        // Age restarts so that ARRIVAL lasts its full ARRIVAL_TICKS in tick.
        journey.age = 0;
        TeleportNetwork.broadcast(player, journey.payload(SequencePayload.Phase.ARRIVAL));
    }
    /**
     * Advances every journey by one step. All ages and timeouts count calls to this method.
     */
    public void tick() {
        Iterator<Journey> it = journeys.values().iterator();
        while (it.hasNext()) {
            Journey j = it.next();
            ServerPlayer p = j.player;
            // During DEPARTURE the player is held at the start point in the source level; from
            // TRANSFER on, at the target in the destination level.
            Vec3 anchor = j.stage == SequencePayload.Phase.DEPARTURE ? j.origin : j.target;
            ServerLevel expected = j.stage == SequencePayload.Phase.DEPARTURE ? j.source : j.destination;
            // A squared distance over 0.25 means more than half a block of drift. That, or any
            // health below the value captured at start, interrupts the journey.
            if (p.hasDisconnected() || !p.isAlive() || p.serverLevel() != expected
                    || p.position().distanceToSqr(anchor) > 0.25D || p.getHealth() < j.health
                    || p.isPassenger() || p.isSleeping()) {
                // Removal goes through the iterator, so ending a journey here does not break the
                // loop.
                end(j, it, "Teleport interrupted.");
                continue;
            }
            // Velocity is cleared on every tick so the frozen player does not drift from the
            // anchor.
            p.setDeltaMovement(Vec3.ZERO);
            j.age++;
            if (j.stage == SequencePayload.Phase.DEPARTURE && j.age >= AnimationTimeline.DEPARTURE_TICKS) {
                // The destination is checked again because the world may have changed during the
                // departure animation.
                String invalid = j.supportDrop == 0 ? validateCoordinates(j.target)
                        : validateDestination(p, j.destination, j.target, j.supportDrop);
                if (invalid != null) {
                    end(j, it, invalid);
                    continue;
                }
                // Sent while the stage is still DEPARTURE, so the payload has age 0 and carries
                // the destination dimension and target.
                TeleportNetwork.broadcast(p, j.payload(SequencePayload.Phase.TRANSFER));
                j.stage = SequencePayload.Phase.TRANSFER;
                j.age = 0;
                // Direct journeys teleport with the yaw captured at start and pitch 0.
                if (j.transfer == null) p.teleportTo(j.destination, j.target.x, j.target.y, j.target.z, j.yaw, 0);
                else try {
                    j.transfer.run();
                    // Actions queued by afterInterceptedTransfer run inside
                    // CommandTakeovers.bypass, after the transfer itself.
                    CommandTakeovers.bypass(() -> j.afterTransfer.forEach(Runnable::run));
                    // The transfer counts as done only if it left the player in the destination
                    // level within a squared distance of 1 from the target.
                    if (p.serverLevel() != j.destination
                            || p.position().distanceToSqr(j.target) > 1) {
                        end(j, it, "Teleport was prevented. Camera control has been restored.");
                        continue;
                    }
                }
                catch (RuntimeException error) {
                    LogUtils.getLogger().error("Cinematic command transfer failed", error);
                    end(j, it, "Teleport failed. Camera control has been restored.");
                    continue;
                }
                p.setDeltaMovement(Vec3.ZERO);
                // Clears accumulated fall distance so that landing does not apply it as damage,
                // which would also trip the health check.
                p.fallDistance = 0;
                // Fake players have no client to send ready, so they acknowledge their own arrival
                // at once.
                if (p instanceof FakePlayer) ready(p, j.id);
            } else if (j.stage == SequencePayload.Phase.TRANSFER && j.age >= 200) {
                end(j, it, "Arrival animation timed out. Camera control has been restored.");
            } else if (j.stage == SequencePayload.Phase.ARRIVAL
                    && j.age >= AnimationTimeline.ARRIVAL_TICKS) end(j, it, null);
        }
    }
    private void end(Journey journey, Iterator<Journey> it, String message) {
        // completed is true only when ARRIVAL runs out with no message. Players who have
        // disconnected get neither the broadcast nor the message.
        it.remove();journey.completed = message == null;
        if (!journey.player.hasDisconnected()) {
            TeleportNetwork.broadcast(journey.player, journey.payload(SequencePayload.Phase.END));
            if (message != null) journey.player.sendSystemMessage(Component.literal(message));
        }
    }
    public void clear() { journeys.clear(); }
    public static String validateDestination(ServerPlayer player, ServerLevel level, Vec3 position) {
        // Public entry point that uses the same 0.08 ground tolerance as begin.
        return validateDestination(player, level, position, 0.08);
    }
    private static String validateCoordinates(Vec3 position) {
        // Accepts any finite position whose block lies within Level's spawnable bounds. No blocks
        // are inspected.
        return Double.isFinite(position.x) && Double.isFinite(position.y)
                && Double.isFinite(position.z)
                && Level.isInSpawnableBounds(BlockPos.containing(position)) ? null
                : "That destination is outside Minecraft's coordinate limits.";
    }
    private static String validateDestination(
            ServerPlayer player, ServerLevel level, Vec3 position, double supportDrop) {
        // Also requires the feet to be at least one block above the minimum build height, and y +
        // 2 to be below the maximum.
        if (!Double.isFinite(position.x) || !Double.isFinite(position.y) || !Double.isFinite(position.z)
                || Math.abs(position.x) > 2.999998E7D || Math.abs(position.z) > 2.999998E7D
                || position.y < level.getMinBuildHeight() + 1
                || position.y + 2 >= level.getMaxBuildHeight()) return "That destination is outside the world limits.";
        BlockPos feet = BlockPos.containing(position);
        if (!level.getWorldBorder().isWithinBounds(feet)) return "That destination is outside the world border.";
        // The collision box the player would occupy standing at the target, whatever their current
        // pose.
        AABB box = player.getDimensions(Pose.STANDING).makeBoundingBox(position);
        // Chunk coordinates of the box edges. For example, a box from x 15.7 to 16.3 covers blocks
        // 15 and 16, so chunks 0 and 1 are visited.
        int maxX = BlockPos.containing(box.maxX, 0, 0).getX() >> 4;
        int minX = BlockPos.containing(box.minX, 0, 0).getX() >> 4;
        int maxZ = BlockPos.containing(0, 0, box.maxZ).getZ() >> 4;
        int minZ = BlockPos.containing(0, 0, box.minZ).getZ() >> 4;
        // Fetches every chunk the box overlaps before the block tests below run.
        for (int x = minX; x <= maxX; ++x) for (int z = minZ; z <= maxZ; ++z)
            level.getChunk(x, z);
        if (!level.noCollision(player, box) || level.containsAnyLiquid(box))
            return "Choose a clear destination with solid ground beneath your feet.";
        // The box shifted down by supportDrop must collide with something. With 0.08, a target
        // floating 0.1 above the floor fails, while one resting on it passes.
        if (level.noCollision(player, box.move(0, -supportDrop, 0))) return "Choose a clear destination with solid ground beneath your feet.";
        // Magma and cactus are checked in the block under the feet; fire, soul fire and powder
        // snow in the feet block itself.
        if (level.getBlockState(feet.below()).is(Blocks.MAGMA_BLOCK)
                || level.getBlockState(feet.below()).is(Blocks.CACTUS)
                || level.getBlockState(feet).is(Blocks.FIRE)
                || level.getBlockState(feet).is(Blocks.SOUL_FIRE)
                || level.getBlockState(feet).is(Blocks.POWDER_SNOW))
            return "That destination is hazardous.";
        return null;
    }
    /**
     * Per-player state of one teleport, mostly captured at start. Only tick and ready change stage
     * and age.
     */
    private static final class Journey {
        /**
         * Fresh for each journey, so a late ready carrying an earlier sequence id cannot advance
         * this one.
         */
        final UUID id = UUID.randomUUID();
        final ServerPlayer player; final ServerLevel source, destination; final Vec3 origin, target;
        final float yaw, health; final String wingType; final LandingPose landing;
        boolean completed;Runnable transfer;double supportDrop=0.08;
        final List<Runnable> afterTransfer=new ArrayList<>();
        SequencePayload.Phase stage = SequencePayload.Phase.DEPARTURE; int age;
        Journey(ServerPlayer player, ServerLevel destination, Vec3 target, LandingPose landing) {
            this.player = player; source = player.serverLevel(); this.destination = destination;
            origin = player.position(); this.target = target; yaw = player.getYRot();
            // health is the baseline below which tick interrupts the journey.
            health = player.getHealth(); wingType = TeleportAppearance.equippedWings(player);
            this.landing = landing;
        }
        /**
         * Builds the network message for a phase. DEPARTURE uses the source level and origin;
         * every other phase uses the destination and target.
         */
        SequencePayload payload(SequencePayload.Phase phase) {
            boolean leaving = phase == SequencePayload.Phase.DEPARTURE;
            // After departure, intercepted journeys report the player's current yaw, which the
            // transfer may have changed. Age is sent only when the phase is the current stage,
            // otherwise 0.
            return new SequencePayload(player.getUUID(), id, phase,
                    (leaving ? source : destination).dimension().location(), leaving ? origin : target,
                    transfer != null && !leaving ? player.getYRot() : yaw,
                    phase == stage ? age : 0, wingType, landing, completed);
        }
    }
}
