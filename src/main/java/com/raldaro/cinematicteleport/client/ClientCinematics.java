/*
 * Plays teleport cinematics on the client. Each server sequence packet becomes a session keyed by
 * player UUID, and a static tick counter, advanced on unpaused client ticks, ages those sessions.
 * Render, GUI and input event handlers read the sessions to pose and lift player models, steer the
 * camera, draw a full-screen cover and block movement. The local player's camera type and HUD
 * option are saved when their first sequence starts and restored when their session is removed or
 * everything is cleared. During a TRANSFER phase an opaque cover stays up until the nearby chunks
 * load, and then a ready packet is sent back once.
 */
package com.raldaro.cinematicteleport.client;

import com.raldaro.cinematicteleport.AnimationTimeline;
import com.raldaro.cinematicteleport.LandingPose;
import com.raldaro.cinematicteleport.ReadyPayload;
import com.raldaro.cinematicteleport.SequencePayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientCinematics {
    /**
     * At most one session per player, since a new payload for the same UUID replaces the old
     * entry.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Body and head positions saved by applyPose and taken back out by resetPose. The keys are
     * weak, so a model dropped elsewhere does not stay reachable through this map.
     */
    private static final Map<PlayerModel<?>, float[]> MODEL_OFFSETS = new WeakHashMap<>();
    /**
     * Counts only unpaused ticks that have a loaded level and player. Session ages are differences
     * against it, and clear does not reset it.
     */
    private static long tick;
    /**
     * Null means nothing is saved yet; that null is also what allows the next local sequence to
     * save the camera type.
     */
    private static CameraType previousCamera;
    // null means no cinematic has overridden the HUD option. When set, the
    // player's UI visibility is put back when the camera is restored.
    private static Boolean previousHideGui;

    private ClientCinematics() {
    }

    /**
     * An END packet removes the session only when its sequence id matches, so a late end for an
     * already replaced sequence is ignored. Any other phase replaces the player's session
     * outright.
     */
    public static void accept(SequencePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        // An end packet only stops the sequence it belongs to.
        Session old = SESSIONS.get(payload.playerId());
        if (payload.phase() == SequencePayload.Phase.END) {
            if (old != null && old.id.equals(payload.sequenceId())) {
                // Worked out before remove, because remove restores the saved camera type. Setting
                // first person afterwards overrides that restored type for a completed local
                // sequence.
                boolean recover = payload.completed() && mc.player.getUUID().equals(payload.playerId()) && ClientConfig.CAMERA.get();
                remove(payload.playerId());
                if (recover) {
                    mc.options.setCameraType(CameraType.FIRST_PERSON);
                }
            }
            return;
        }

        boolean local = mc.player.getUUID().equals(payload.playerId());
        // Remote players are not tracked during a transfer; any session they had is dropped.
        if (payload.phase() == SequencePayload.Phase.TRANSFER && !local) {
            remove(payload.playerId());
            return;
        }

        // Remember the local player's camera and HUD settings once, at the
        // start of their first sequence, so they can be restored afterwards.
        if (local && old == null && previousCamera == null) {
            previousCamera = mc.options.getCameraType();
            previousHideGui = mc.options.hideGui;
            mc.options.hideGui = false;
        }

        // A new session restarts its age from this payload's elapsed value.
        Session session = new Session(payload);
        SESSIONS.put(payload.playerId(), session);
        if (local && payload.phase() != SequencePayload.Phase.TRANSFER) {
            // makeAnchor returns null when the session is in another dimension; cameraPosition
            // retries it later.
            session.anchor = makeAnchor(session);
        }

        if (payload.phase() == SequencePayload.Phase.DEPARTURE) {
            sound(session, SoundEvents.BEACON_POWER_SELECT, 0.80F, 1.3F);
        }
        if (payload.phase() == SequencePayload.Phase.ARRIVAL) {
            sound(session, SoundEvents.ENDERMAN_TELEPORT, 0.65F, 1.2F);
        }
    }

    /**
     * Plays one block above the session position, and only while the loaded level is the session's
     * dimension.
     */
    private static void sound(Session session, SoundEvent sound, float volume, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !mc.level.dimension().location().equals(session.dimension)) {
            return;
        }
        mc.level.playLocalSound(
                session.position.x,
                session.position.y + 1,
                session.position.z,
                sound,
                SoundSource.PLAYERS,
                volume,
                pitch,
                false
        );
    }

    /**
     * Returns the player's session only if it belongs to the currently loaded dimension, so render
     * hooks ignore sessions from elsewhere.
     */
    public static Session session(UUID player) {
        Session session = SESSIONS.get(player);
        ClientLevel level = Minecraft.getInstance().level;
        return session != null && level != null && level.dimension().location().equals(session.dimension)
                ? session
                : null;
    }

    /**
     * Unlike session(), there is no dimension check, so a local TRANSFER session or one in another
     * dimension still locks input and hides the HUD.
     */
    public static Session local() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? null : SESSIONS.get(player.getUUID());
    }

    public static boolean locksInput() {
        return local() != null;
    }

    public static boolean cameraActive() {
        return local() != null && ClientConfig.CAMERA.get();
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            clear();
            return;
        }
        // The animation clock and session timeouts stop while the game is paused.
        if (mc.isPaused()) {
            return;
        }
        tick += 1;

        // The keys are copied because remove changes the map inside the loop.
        for (UUID id : List.copyOf(SESSIONS.keySet())) {
            Session session = SESSIONS.get(id);
            // Hard timeout for every phase: a session received at tick 100 is removed at tick 421.
            if (tick - session.receivedAt > 320) {
                remove(id);
                continue;
            }

            boolean local = mc.player.getUUID().equals(id);
            // Keep the HUD option on while the local player's sequence runs.
            if (local) {
                mc.options.hideGui = false;
            }

            if (session.phase == SequencePayload.Phase.TRANSFER) {
                // The ready packet goes out once, at least two ticks after receipt, with the
                // player in the session dimension, within one block of the target (squared
                // distance under 1), no loading screen shown, and the 3x3 chunks around the target
                // loaded.
                if (local
                        && tick - session.receivedAt >= 2
                        && !session.readySent
                        && mc.level.dimension().location().equals(session.dimension)
                        && mc.player.position().distanceToSqr(session.position) < 1
                        && !(mc.screen instanceof ReceivingLevelScreen)
                        && chunksReady(session.position)) {
                    session.readySent = true;
                    PacketDistributor.sendToServer(new ReadyPayload(session.id));
                }
                // Transfer sessions skip the dimension, age, camera, sound and particle steps
                // below.
                continue;
            }

            if (!mc.level.dimension().location().equals(session.dimension)) {
                // A remote player has left; the local session is kept until
                // its timeout or end packet.
                if (!local) {
                    remove(id);
                }
                continue;
            }
            // Age here is a whole number. A sound or burst fires on the single tick whose age
            // equals its event tick, so a session that starts with elapsed already past that tick
            // never fires it.
            double age = session.age(0F);
            // Remote sessions are dropped 20 ticks after their animation ends.
            int duration = session.phase == SequencePayload.Phase.ARRIVAL
                    ? AnimationTimeline.ARRIVAL_TICKS : AnimationTimeline.DEPARTURE_TICKS;
            // The TRANSFER phase never reaches here, so only ARRIVAL uses its own length and
            // DEPARTURE uses DEPARTURE_TICKS.
            if (!local && age > duration + 20) {
                remove(id);
                continue;
            }
            if (local && !mc.player.isAlive()) {
                remove(id);
                continue;
            }
            if (local && ClientConfig.CAMERA.get()) {
                // Set again every tick, so switching the view by hand is overridden while the
                // sequence runs.
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            }

            emitParticles(session);
            if (session.phase == SequencePayload.Phase.DEPARTURE && (int) age == AnimationTimeline.CHARGE_TICKS) {
                sound(session, SoundEvents.ENDER_DRAGON_FLAP, 0.85F, 1.3F);
            }
            if (session.phase == SequencePayload.Phase.ARRIVAL && (int) age == AnimationTimeline.IMPACT_TICK) {
                sound(session, SoundEvents.GENERIC_EXPLODE.value(), 0.55F, 1.4F);
            }
        }
    }

    /**
     * Shifting the block coordinates right by 4 gives chunk coordinates and rounds toward negative
     * infinity: x = -1 gives chunk -1, and x = 17 gives chunk 1.
     */
    private static boolean chunksReady(Vec3 position) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return false;
        }
        int x = BlockPos.containing(position).getX() >> 4;
        int z = BlockPos.containing(position).getZ() >> 4;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!level.hasChunk(x + dx, z + dz)) {
                    return false;
                }
            }
        }
        return true;
    }

    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        if (!locksInput()) {
            return;
        }
        Input input = event.getInput();
        // Clear all movement input while a sequence locks the player.
        input.forwardImpulse = 0.0F;
        input.leftImpulse = 0.0F;
        input.up = false;
        input.down = false;
        input.left = false;
        input.right = false;
        input.jumping = false;
        input.shiftKeyDown = false;
    }

    @SubscribeEvent
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        if (locksInput()) {
            // Cancels use, attack and pick actions, and setSwingHand(false) also stops the arm
            // swing.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        if (locksInput()) {
            // The first-person hand is not drawn during any local sequence.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    @SubscribeEvent
    public static void overlay(RenderGuiEvent.Pre event) {
        // Uses local(), so the HUD is also hidden during a transfer.
        if (local() != null && ClientConfig.HIDE_HUD.get()) {
            event.setCanceled(true);
        }
    }

    /**
     * Cover opacity comes from the pose, or is fully opaque during TRANSFER. Its grey level comes
     * from FLASH.
     */
    public static void drawCover(GuiGraphics graphics, float partial) {
        Session session = local();
        if (session == null) {
            return;
        }

        float cover = session.phase == SequencePayload.Phase.TRANSFER ? 1F : session.pose(partial).cover();
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();

        if (cover > 0) {
            int shade = (int) (ClientConfig.FLASH.get() * 255);
            // Packs ARGB. With cover 0.5 and FLASH 1, the alpha is 127 and each channel is 255,
            // giving 0x7FFFFFFF; FLASH 0 gives black.
            int color = ((int) (cover * 255) << 24) | (shade << 16) | (shade << 8) | shade;
            graphics.fill(0, 0, w, h, color);
        }

        // The text appears only after 20 transfer ticks. It is dark on a bright cover (FLASH above
        // 0.5) and white otherwise.
        if (session.phase == SequencePayload.Phase.TRANSFER && tick - session.receivedAt > 20) {
            graphics.drawCenteredString(
                    Minecraft.getInstance().font,
                    "Travelling…",
                    w / 2,
                    h / 2 + 20,
                    ClientConfig.FLASH.get() > 0.5 ? 0xFF404040 : 0xFFFFFFFF
            );
        }
    }

    /**
     * Returns null when there is no local session, during TRANSFER, or while no anchor can be
     * built. Otherwise it moves from the anchor toward the first-person eye by cameraReturn: 0
     * keeps the anchor, 1 reaches the eye.
     */
    public static Vec3 cameraPosition(float partial) {
        Session session = local();
        if (session == null) {
            return null;
        }
        if (session.phase == SequencePayload.Phase.TRANSFER) {
            return null;
        }
        if (session.anchor == null) {
            // The anchor could not be built when the sequence started (for
            // example in another dimension); build it once the dimension loads.
            session.anchor = makeAnchor(session);
        }
        if (session.anchor == null) {
            return null;
        }
        // The anchor is kept once built, so the camera start point does not follow later block
        // changes.
        return session.anchor.lerp(firstPersonEye(session), session.pose(partial).cameraReturn());
    }

    /**
     * Aims at the posed body. As cameraReturn rises, the aim shifts toward a point 5 blocks ahead
     * along the session yaw at eye level.
     */
    public static Vec3 cameraTarget(float partialTick) {
        Session session = local();
        if (session == null) {
            return Vec3.ZERO;
        }
        AnimationTimeline.Pose pose = session.pose(partialTick);
        // In ARRIVAL, the input to smooth goes from 0 at age 20 to 1 at age 28, which phases in
        // how much of the pose height the aim follows. Other phases follow the height fully.
        double track = session.phase == SequencePayload.Phase.ARRIVAL
                ? AnimationTimeline.smooth((session.age(partialTick) - 20) / 8D)
                : 1;
        double drop = HeroPose.at(pose, session.landing).drop();
        // Same vertical terms as renderPlayer: the body point 1.1 up is scaled and lowered by the
        // hero drop, and the pose height is added.
        Vec3 target = session.position.add(0, (1.1 - drop) * pose.scale() + pose.height() * track, 0);
        Vec3 ahead = firstPersonEye(session).add(Vec3.directionFromRotation(0, session.yaw).scale(5));
        return target.lerp(ahead, pose.cameraReturn());
    }

    private static Vec3 firstPersonEye(Session session) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Falls back to an eye height of 1.62 when there is no local player.
        return session.position.add(0, player == null ? 1.62 : player.getEyeHeight(), 0);
    }

    /**
     * Places the camera behind the player, 1.3 above the feet, at CAMERA_DISTANCE horizontally and
     * 0.5 higher. At the default 4.5 the full length is sqrt(4.5² + 0.5²) ≈ 4.53.
     */
    private static Vec3 makeAnchor(Session session) {
        Minecraft mc = Minecraft.getInstance();
        Vec3 focus = session.position.add(0, 1.3, 0);
        Vec3 back = Vec3.directionFromRotation(0, session.yaw).scale(-ClientConfig.CAMERA_DISTANCE.get());
        Vec3 desired = focus.add(back).add(0, 0.5, 0);
        // Checked after the desired point is built but before any ray cast, which needs the
        // matching level.
        if (mc.level == null || mc.player == null || !mc.level.dimension().location().equals(session.dimension)) {
            return null;
        }

        // Cast from the corners of a small cube around the line so the camera
        // is pulled in front of any block in the way.
        double distance = focus.distanceTo(desired);
        Vec3 direction = desired.subtract(focus).normalize();
        // The bits of i pick the sign of each offset: bit 0 for x, bit 1 for y, bit 2 for z. For
        // example, i = 5 gives (+0.15, -0.15, +0.15).
        for (int i = 0; i < 8; i++) {
            Vec3 shift = new Vec3((i & 1) == 0 ? -0.15 : 0.15, (i & 2) == 0 ? -0.15 : 0.15, (i & 4) == 0 ? -0.15 : 0.15);
            BlockHitResult hit = mc.level.clip(new ClipContext(
                    focus.add(shift),
                    desired.add(shift),
                    ClipContext.Block.VISUAL,
                    ClipContext.Fluid.NONE,
                    mc.player
            ));
            if (hit.getType() != HitResult.Type.MISS) {
                // Keeps the shortest distance over all eight rays: 0.25 short of the hit, but
                // never under 0.1.
                distance = Math.min(distance, Math.max(0.1, focus.add(shift).distanceTo(hit.getLocation()) - 0.25));
            }
        }
        return focus.add(direction.scale(distance));
    }

    /**
     * Runs for every rendered player. The eight limb and overlay parts get a bend of zero before
     * the session check, so a player without a session is drawn with zero bend.
     */
    public static void applyPose(Entity entity, PlayerModel<?> model) {
        for (var part : new ModelPart[]{model.leftArm, model.rightArm, model.leftLeg, model.rightLeg,
                model.leftSleeve, model.rightSleeve, model.leftPants, model.rightPants}) {
            BendingRig.set(part, 0.0F);
        }
        Session session = session(entity.getUUID());
        if (session == null || session.phase == SequencePayload.Phase.TRANSFER) {
            return;
        }
        HeroPose pose = HeroPose.at(
                session.pose(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false)),
                session.landing
        );
        // Remember the body and head positions so resetPose can put them back.
        MODEL_OFFSETS.put(model, new float[]{
                model.body.x,
                model.body.y,
                model.body.z,
                model.head.x,
                model.head.y,
                model.head.z
        });
        model.body.xRot = pose.torso();
        model.body.yRot = 0;
        model.body.zRot = 0;
        model.head.xRot = pose.head();
        model.head.yRot = 0;
        model.head.zRot = 0;
        // Move body, head and arms along with the tilted torso so they stay
        // attached at the neck and shoulders.
        float neckY = 12F * (1 - (float) Math.cos(pose.torso()));
        float neckZ = -12F * (float) Math.sin(pose.torso());
        model.body.setPos(0, neckY, neckZ);
        model.head.setPos(0, neckY, neckZ);
        // The shoulders sit 10 units above that lower end, so t = 0 gives y = 2 and z = 0, and the
        // values follow the same rotation as the tilt grows.
        model.leftArm.y = model.rightArm.y = 12F - 10F * (float) Math.cos(pose.torso());
        model.leftArm.z = model.rightArm.z = -10F * (float) Math.sin(pose.torso());
        joint(model.leftArm, pose.leftArm(), 4F);
        joint(model.rightArm, pose.rightArm(), 4F);
        joint(model.leftLeg, pose.leftLeg(), 6F);
        joint(model.rightLeg, pose.rightLeg(), 6F);
        // The overlay layers copy their base parts only after the joints are set, and
        // BendingRig.copy then gives the sleeves and pants the same bend.
        model.hat.copyFrom(model.head);
        model.jacket.copyFrom(model.body);
        model.leftSleeve.copyFrom(model.leftArm);
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftPants.copyFrom(model.leftLeg);
        model.rightPants.copyFrom(model.rightLeg);
        BendingRig.copy(model.leftArm, model.leftSleeve);
        BendingRig.copy(model.rightArm, model.rightSleeve);
        BendingRig.copy(model.leftLeg, model.leftPants);
        BendingRig.copy(model.rightLeg, model.rightPants);
    }

    /**
     * Lowest priority, so no later listener can cancel the draw and skip the Post that pops this
     * pose. A posed player is raised by the pose height, scaled, and lowered by the hero pose's
     * drop: where cameraTarget aims.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void renderPlayer(RenderPlayerEvent.Pre event) {
        // The pose is pushed before the early return, so the Post handler's pop always has a
        // matching push.
        event.getPoseStack().pushPose();
        Session session = session(event.getEntity().getUUID());
        if (session == null || session.phase == SequencePayload.Phase.TRANSFER) {
            return;
        }
        AnimationTimeline.Pose pose = session.pose(event.getPartialTick());
        // The drop is scaled to match the body size, but the height lift is not scaled.
        event.getPoseStack().translate(0, pose.height() - HeroPose.at(pose, session.landing).drop() * pose.scale(), 0);
        event.getPoseStack().scale(pose.scale(), pose.scale(), pose.scale());
    }

    @SubscribeEvent
    public static void renderedPlayer(RenderPlayerEvent.Post event) {
        // Pops the matrix pushed in Pre, then puts back the body and head positions that applyPose
        // saved; with nothing saved, resetPose changes nothing.
        event.getPoseStack().popPose();
        resetPose(event.getRenderer().getModel());
    }

    /**
     * Copies the joint rotation onto the part and passes the pivot distance to BendingRig: 4 for
     * arms and 6 for legs.
     */
    private static void joint(ModelPart part, HeroPose.Joint joint, float pivot) {
        part.xRot = joint.x();
        part.yRot = joint.y();
        part.zRot = joint.z();
        BendingRig.set(part, joint.bend(), pivot);
    }

    public static void resetPose(PlayerModel<?> model) {
        float[] offsets = MODEL_OFFSETS.remove(model);
        if (offsets != null) {
            model.body.setPos(offsets[0], offsets[1], offsets[2]);
            model.head.setPos(offsets[3], offsets[4], offsets[5]);
        }
    }

    /**
     * Emits a burst only on the launch tick of a DEPARTURE or the impact tick of an ARRIVAL, and
     * nothing at density 0.
     */
    private static void emitParticles(Session session) {
        Minecraft mc = Minecraft.getInstance();
        double density = ClientConfig.PARTICLES.get();
        if (density == 0 || mc.level == null) {
            return;
        }
        int age = (int) session.age(0);
        boolean launch = session.phase == SequencePayload.Phase.DEPARTURE && age == AnimationTimeline.CHARGE_TICKS;
        boolean impact = session.phase == SequencePayload.Phase.ARRIVAL && age == AnimationTimeline.IMPACT_TICK;
        if (!launch && !impact) {
            return;
        }
        // Density 0.5 gives 18 clouds, and density 0.01 still gives 1.
        int count = (int) Math.ceil(36 * density);
        for (int i = 0; i < count; i++) {
            // Clouds are spread evenly around a ring at a random radius from 0.3 to 0.9 and drift
            // outward. A launch adds large smoke on every third index, which is 12 puffs at full
            // density.
            double angle = i * Math.PI * 2 / count;
            double radius = 0.3 + mc.level.random.nextDouble() * 0.6;
            mc.level.addParticle(
                    ParticleTypes.CLOUD,
                    session.position.x + Math.cos(angle) * radius,
                    session.position.y + 0.15,
                    session.position.z + Math.sin(angle) * radius,
                    Math.cos(angle) * 0.18,
                    0.05,
                    Math.sin(angle) * 0.18
            );
            if (launch && i % 3 == 0) {
                mc.level.addParticle(
                        ParticleTypes.LARGE_SMOKE,
                        session.position.x,
                        session.position.y + 0.2,
                        session.position.z,
                        Math.cos(angle) * 0.08,
                        0.12,
                        Math.sin(angle) * 0.08
                );
            }
        }
    }

    /**
     * Removes a session. Only the local player's cleanup, or cleanup with no player present, may
     * restore the shared camera and HUD options.
     */
    private static void remove(UUID id) {
        SESSIONS.remove(id);
        Minecraft mc = Minecraft.getInstance();
        // Only the local player's cleanup may restore the shared options;
        // another player's session ending must not change the local camera.
        if (mc.player == null || mc.player.getUUID().equals(id)) {
            restoreCamera();
        }
    }

    /**
     * Each saved value is applied once and then set to null, so the next local sequence saves
     * fresh settings.
     */
    private static void restoreCamera() {
        if (previousCamera != null) {
            Minecraft.getInstance().options.setCameraType(previousCamera);
            previousCamera = null;
        }
        if (previousHideGui != null) {
            Minecraft.getInstance().options.hideGui = previousHideGui;
            previousHideGui = null;
        }
    }

    /**
     * Called on logout and when the level or player is gone. Keys are copied because resetPose
     * removes entries; the tick counter is kept.
     */
    public static void clear() {
        SESSIONS.clear();
        for (PlayerModel<?> model : List.copyOf(MODEL_OFFSETS.keySet())) {
            resetPose(model);
        }
        BendingRig.clear();
        restoreCamera();
    }

    /**
     * Holds the payload fields plus client bookkeeping: the receive tick, the clamped elapsed
     * value, the lazily built camera anchor and the one-shot ready flag.
     */
    public static final class Session {
        public final UUID id;
        public final SequencePayload.Phase phase;
        public final ResourceLocation dimension;
        public final Vec3 position;
        public final float yaw;
        public final String wingType;
        public final LandingPose landing;
        /**
         * The client tick when the payload arrived; timeouts and age are measured from it.
         */
        private final long receivedAt;
        /**
         * The server's elapsed ticks clamped to the phase length; -5 becomes 0. TRANSFER is
         * clamped to DEPARTURE_TICKS.
         */
        private final int elapsed;
        private Vec3 anchor;
        private boolean readySent;

        Session(SequencePayload payload) {
            this.id = payload.sequenceId();
            this.phase = payload.phase();
            this.dimension = payload.dimension();
            this.position = payload.position();
            this.yaw = payload.yaw();
            this.wingType = payload.wingType();
            this.landing = payload.landing();
            this.receivedAt = tick;
            this.elapsed = Mth.clamp(
                    payload.elapsed(),
                    0,
                    payload.phase() == SequencePayload.Phase.ARRIVAL
                            ? AnimationTimeline.ARRIVAL_TICKS : AnimationTimeline.DEPARTURE_TICKS
            );
        }

        /**
         * Received at tick 100 with elapsed 10: at tick 105 with partial 0.5, the age is 15.5.
         */
        public double age(float partial) {
            return tick - receivedAt + elapsed + partial;
        }

        /**
         * Phases other than ARRIVAL, including TRANSFER, use the departure timeline.
         */
        public AnimationTimeline.Pose pose(float partial) {
            return phase == SequencePayload.Phase.ARRIVAL
                    ? AnimationTimeline.arrival(age(partial))
                    : AnimationTimeline.departure(age(partial));
        }
    }
}
