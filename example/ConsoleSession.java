// Example: one console session, loaded through the transforming class loader. Each input line is
// a step; what a player would see is printed. Lines:
//   /command            as the local player types it (client commands first, then the server)
//   as NAME /command    a server command run by another player
//   tick [N]            N game ticks (server, then client)
//   press KEY [N]       N ticks holding KEY: forward, back, left, right, jump, sneak, attack, use, pick
//   lag N               the connection stalls for the next N ticks
//   hurt [AMOUNT], move DX DY DZ, set X Y Z BLOCK, op, deop
//   join NAME           a second player, tracked by and tracking the others
//   stop, start         stop the server (settings are written) and start it again
//   frame [PARTIAL]     render a frame: camera, Dev's model when seen or his hand, the other
//                       players, wings, HUD and cover
//   screen, click LABEL|N, type TEXT, modlist
//                       show the open screen, click a widget, type into the focused box, open
//                       the mod's config screen from the mod list
//   quit

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import com.mojang.blaze3d.vertex.PoseStack;

import com.raldaro.cinematicteleport.SequencePayload;
import com.raldaro.cinematicteleport.client.BendingRig;

import java.io.BufferedReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ConsoleSession {
    /**
     * Class names given to ModLoader.load; the modlist line asks the first container it returns
     * for a config screen factory.
     */
    private static final List<String> MODS = List.of("com.raldaro.cinematicteleport.CinematicTeleport",
            "com.raldaro.cinematicteleport.client.CinematicTeleportClient", "dev.ftb.mods.ftbessentials.FTBEssentials",
            "wingscompanion.WingsCompanion");
    /**
     * The same map is handed to every server and client level made in start, so blocks placed with
     * set are still there after stop and start.
     */
    private final Map<BlockPos, BlockState> world = new HashMap<>();
    /**
     * One client for the whole session; start and stop swap its server, level and player through
     * join.
     */
    private final Minecraft mc = new Minecraft();
    /**
     * Filled once by RegisterClientCommandsEvent in loop; command tries it before the server.
     */
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    /**
     * One renderer per skin model, each given to mods through AddLayers; draw only ever uses WIDE.
     */
    private final Map<PlayerSkin.Model, PlayerRenderer> renderers = new TreeMap<>();
    private final Camera camera = new Camera();
    /** Dev's client's copies of the other players, following their server players each tick. */
    private final Map<ServerPlayer, AbstractClientPlayer> others = new LinkedHashMap<>();
    /**
     * Set in loop; modlist reads its first element.
     */
    private List<ModContainer> mods;
    /**
     * Null after stop or a failed start; most lines then fail with an exception that loop prints.
     */
    private MinecraftServer server;
    private ServerPlayer dev;
    /**
     * permission starts at operator level 4 and is reapplied to Dev on every start. lag is how
     * many more ticks hold back packet delivery.
     */
    private int permission = 4, lag;

    /**
     * The game directory must be set before the mods load, since config paths are resolved against
     * it.
     */
    public static void run(BufferedReader in, Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        new ConsoleSession().loop(in);
    }

    /**
     * Order matters: payload handlers, renderer layers and client commands are all registered
     * before the first server starts and any payload is sent.
     */
    private void loop(BufferedReader in) throws Exception {
        mods = ModLoader.load(Dist.CLIENT, MODS);
        ModLoader.post(mods, new RegisterPayloadHandlersEvent());
        for (PlayerSkin.Model skin : PlayerSkin.Model.values()) renderers.put(skin, new PlayerRenderer());
        ModLoader.post(mods, new EntityRenderersEvent.AddLayers(renderers));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        System.out.println("Mods loaded: " + String.join(", ", mods.stream().map(ModContainer::getModId).toList()));
        // Only SequencePayload sends are printed, as "[to Dev] DEPARTURE of Dev at (...)" with the
        // wing type added when not empty; other payloads go by silently.
        PacketDistributor.sent = (player, payload) -> {
            if (payload instanceof SequencePayload s) System.out.println("[to " + player.getScoreboardName() + "] " + s.phase()
                    + " of " + name(s.playerId()) + " at " + s.position() + (s.wingType().isEmpty() ? "" : " wings " + s.wingType()));
        };
        start();
        // Input ends at end of stream or a line reading quit; blank lines and lines starting with
        // # are skipped.
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // A runtime failure of one line is printed and the session goes on with the next line.
            try {
                step(line.split(" +"), line);
            } catch (RuntimeException error) {
                System.out.println("Error: " + error);
            }
            // Delivers what the line queued unless a lag is running, so a command's payloads
            // arrive before the next line.
            if (lag == 0) PacketDistributor.flush();
            if (server != null) System.out.println("  Dev at " + dev.position());
        }
    }

    private void step(String[] words, String line) throws Exception {
        switch (words[0]) {
            // A count of zero or less runs no tick.
            case "tick" -> { for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick(null); }
            // words[1] is the key name and is required; the count defaults to one tick.
            case "press" -> { for (int i = words.length > 2 ? Integer.parseInt(words[2]) : 1; i > 0; i--) tick(words[1]); }
            case "lag" -> lag = Integer.parseInt(words[1]);
            case "hurt" -> dev.hurt(words.length > 1 ? Float.parseFloat(words[1]) : 1);
            // Moves the server player directly; the client copy catches up at the start of the
            // next tick.
            case "move" -> dev.move(MoverType.PLAYER, new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            // The block name is upper-cased and read as a public static field of Blocks, so "set 0
            // 63 0 stone" places the default state of Blocks.STONE.
            case "set" -> server.overworld().setBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
                    ((Block) Blocks.class.getField(words[4].toUpperCase(Locale.ROOT)).get(null)).defaultBlockState(), 3);
            case "op", "deop" -> {
                // Also stored, so a later start gives Dev the same level.
                permission = words[0].equals("op") ? 4 : 0;
                dev.permissionLevel = mc.player.permissionLevel = permission;
            }
            case "join" -> join(words[1]);
            // The command text runs from the first slash, kept with its slash. An unknown NAME
            // throws from orElseThrow in player.
            case "as" -> server.getCommands().performPrefixedCommand(player(words[1]).createCommandSourceStack(), line.substring(line.indexOf('/')));
            case "frame" -> frame(words.length > 1 ? Float.parseFloat(words[1]) : 0);
            case "screen" -> screen();
            case "click" -> {
                // Skips "click ". An all-digit label is a widget index as screen prints it;
                // otherwise the first widget whose message equals the label exactly is clicked.
                String label = line.substring(6);
                List<AbstractWidget> widgets = mc.screen.widgets;
                (label.matches("\\d+") ? widgets.get(Integer.parseInt(label)) : widgets.stream()
                        .filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow()).onClick();
            }
            // Text after "type " goes into every focused edit box.
            case "type" -> mc.screen.widgets.stream().filter(w -> w instanceof EditBox && w.isFocused())
                    .forEach(w -> ((EditBox) w).insertText(line.substring(5)));
            // The config screen is created with a null parent screen.
            case "modlist" -> mc.setScreen(mods.getFirst().getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                    .createScreen(mods.getFirst(), null));
            case "stop" -> stop();
            case "start" -> start();
            default -> {
                if (!line.startsWith("/")) System.out.println("Unknown line: " + line);
                else command(line);
            }
        }
    }

    /** Client commands first, as the game does; a command the client does not know goes to the server. */
    private void command(String line) {
        try {
            clientCommands.execute(line.substring(1), new CommandSourceStack(mc.player, null, 0));
        } catch (CommandSyntaxException error) {
            // A syntax error whose message starts with "Unknown" means the client has no such
            // command, so the full line goes to the server as Dev; any other syntax error is
            // printed as the player would see it.
            if (error.getMessage().startsWith("Unknown")) server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), line);
            else System.out.println(error.getMessage());
        }
        // Client work queued by the command runs now, before the next line.
        runTasks();
    }

    /** One tick; KEY, when not null, is held through the client's part as the game reads it. */
    private void tick(String key) {
        // Order in a tick: server, packet delivery, client copies follow the server, input,
        // movement, client tick event, screen, queued tasks, a second delivery, then effects.
        server.tickServer();
        // With lag 2, the next tick drops it to 1 and delivers nothing; the tick after drops it to
        // 0, skips delivery here, then delivers at its end.
        if (lag > 0) lag--;
        else PacketDistributor.flush();
        // Server-side moves, such as a teleport, reach the client player here before its own input
        // is applied.
        mc.player.setPos(dev.position());
        mc.player.setYRot(dev.getYRot());
        others.forEach((player, copy) -> { copy.setPos(player.position()); copy.setYRot(player.getYRot()); });
        // Only attack, use and pick post the interaction event; the result reports whether a
        // handler cancelled it and whether the hand swings.
        if (key != null && List.of("attack", "use", "pick").contains(key)) {
            InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered());
            System.out.println("  " + key + (event.isCanceled() ? " blocked" : " done") + (event.shouldSwingHand() ? ", hand swings" : ""));
        }
        Input input = mc.player.input;
        // Every flag is rewritten each tick, so a key counts as held only during its own tick.
        input.up = "forward".equals(key); input.down = "back".equals(key); input.left = "left".equals(key); input.right = "right".equals(key);
        input.jumping = "jump".equals(key); input.shiftKeyDown = "sneak".equals(key);
        // Forward gives 1 and back -1; left gives 1 and right -1.
        input.forwardImpulse = input.up ? 1 : input.down ? -1 : 0;
        input.leftImpulse = input.left ? 1 : input.right ? -1 : 0;
        // Handlers may clear or change the impulses before they move the player.
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
        // What is left of the input moves the player at a walking pace (4 blocks a second) in the
        // facing direction, and the server player is handed the move.
        double yaw = Math.toRadians(mc.player.getYRot());
        Vec3 before = mc.player.position();
        // At yaw 0, forward gives (0, 0, 0.2) and left gives (0.2, 0, 0); at yaw 90, forward gives
        // about (-0.2, 0, 0).
        mc.player.move(MoverType.SELF, new Vec3(input.leftImpulse * Math.cos(yaw) - input.forwardImpulse * Math.sin(yaw), 0,
                input.forwardImpulse * Math.cos(yaw) + input.leftImpulse * Math.sin(yaw)).scale(0.2));
        // Only an actual displacement is passed on, as the difference, so a zero input or a
        // blocked move sends nothing to the server player.
        if (mc.player.position().distanceToSqr(before) > 0) dev.move(MoverType.PLAYER, mc.player.position().subtract(before));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (mc.screen != null) mc.screen.tick();
        runTasks();
        // Delivers payloads that client handlers sent during this tick.
        if (lag == 0) PacketDistributor.flush();
        // Particles are grouped by name, counted and printed in sorted order after the other
        // effects; clearing the list keeps each tick's report to its own effects.
        Map<String, Integer> particles = new TreeMap<>();
        for (String effect : mc.level.effects)
            if (effect.startsWith("particle")) particles.merge(effect, 1, Integer::sum);
            else System.out.println("  " + effect);
        particles.forEach((particle, count) -> System.out.println("  " + particle + " x" + count));
        mc.level.effects.clear();
    }

    private void frame(float partial) {
        // Set before the camera and renderers run, so interpolation uses the given fraction.
        mc.partialTick = partial;
        // Any camera type other than first person sets the camera up as detached.
        camera.setup(mc.level, mc.player, mc.options.getCameraType() != CameraType.FIRST_PERSON, false, partial);
        System.out.println(String.format(Locale.ROOT, "  camera %s yaw %.1f pitch %.1f %s%s", camera.getPosition(), camera.getYRot(),
                camera.getXRot(), mc.options.getCameraType(), camera.isDetached() ? " detached" : ""));
        // Dev's own model is drawn only from a detached camera; otherwise the hand line reports
        // whether a RenderHandEvent handler cancelled it.
        if (camera.isDetached()) draw(mc.player, partial);
        for (AbstractClientPlayer other : others.values()) draw(other, partial);
        if (!camera.isDetached())
            System.out.println("  hand " + (NeoForge.EVENT_BUS.post(new RenderHandEvent()).isCanceled() ? "hidden" : "drawn"));
        // A 427 by 240 surface that records what is drawn. The HUD's own marker text is taken out
        // and reported as shown or hidden; whatever else was drawn, such as the cover, is printed
        // line by line.
        GuiGraphics graphics = new GuiGraphics(427, 240);
        mc.gui.render(graphics, mc.getTimer());
        System.out.println("  HUD " + (graphics.drawn.remove("text \"HUD\"") ? "shown" : "hidden"));
        for (String drawn : graphics.drawn) System.out.println("  " + drawn);
    }

    /** Draws a player through the player renderer and prints the posed model. */
    private void draw(AbstractClientPlayer player, float partial) {
        // Every player is drawn with the WIDE renderer, whatever their skin.
        PlayerRenderer renderer = renderers.get(PlayerSkin.Model.WIDE);
        int[] vertices = {0};
        // Each vertex any render type receives bumps the counter, so the total covers the model
        // and every layer.
        renderer.render(player, 0, partial, new PoseStack(), type -> (x, y, z, c, u, v, o, l, nx, ny, nz) -> vertices[0]++, 0xF000F0);
        // Read after render, so the parts hold the pose from setupAnim, including anything applied
        // at its end.
        PlayerModel<?> model = renderer.getModel();
        StringBuilder limbs = new StringBuilder();
        Map<String, ModelPart> parts = Map.of("leftArm", model.leftArm, "rightArm", model.rightArm, "leftLeg", model.leftLeg, "rightLeg", model.rightLeg);
        // Sorted names print the limbs as leftArm, leftLeg, rightArm, rightLeg.
        for (String name : new TreeMap<>(parts).keySet()) {
            ModelPart part = parts.get(name);
            int[] own = {0};
            // Each limb is rendered alone to count its own vertices, next to its rotations and the
            // bend value BendingRig holds for it.
            part.render(new PoseStack(), (x, y, z, c, u, v, o, l, nx, ny, nz) -> own[0]++, 0, 0, -1);
            limbs.append(String.format(Locale.ROOT, ", %s %.2f %.2f %.2f bend %.2f (%d vertices)", name, part.xRot, part.yRot, part.zRot, BendingRig.get(part), own[0]));
        }
        System.out.println(String.format(Locale.ROOT, "  %s drawn with %d vertices: body %.2f, head %.2f%s", player.getScoreboardName(),
                vertices[0], model.body.xRot, model.head.xRot, limbs));
    }

    /**
     * Lists widgets with the indices click accepts, edit boxes by their value, inactive ones
     * marked and tooltips indented, then renders the screen with the mouse at 0, 0 and prints what
     * was drawn except fills.
     */
    private void screen() {
        if (mc.screen == null) {
            System.out.println("  no screen");
            return;
        }
        System.out.println("  screen: " + mc.screen.getTitle().getString());
        for (int i = 0; i < mc.screen.widgets.size(); i++) {
            AbstractWidget widget = mc.screen.widgets.get(i);
            System.out.println("  [" + i + "] " + (widget instanceof EditBox box ? "box \"" + box.getValue() + "\"" : widget.getMessage().getString())
                    + (widget.active ? "" : " (inactive)"));
            if (widget.getTooltip() != null)
                for (String text : widget.getTooltip().message().getString().split("\n")) System.out.println("      " + text);
        }
        GuiGraphics graphics = new GuiGraphics(427, 240);
        mc.screen.render(graphics, 0, 0, 0);
        for (String drawn : graphics.drawn) if (!drawn.startsWith("fill")) System.out.println("  " + drawn);
    }

    /**
     * Drains the queue until it is empty, including tasks that running tasks add.
     */
    private void runTasks() { for (Runnable task; (task = mc.tasks.poll()) != null; ) task.run(); }

    private ServerPlayer player(String name) {
        // The first player with exactly that name; none throws.
        return server.getPlayers().stream().filter(p -> p.getScoreboardName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Falls back to the UUID text when no server player has that id.
     */
    private String name(UUID id) { ServerPlayer p = server.getPlayer(id); return p == null ? id.toString() : p.getScoreboardName(); }

    private ServerPlayer add(String name, int permission) {
        // The UUID comes from the name, so the same name gets the same UUID after a restart.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), UUID.nameUUIDFromBytes(name.getBytes()), name);
        player.setPos(new Vec3(0.5, 64, 0.5));
        player.permissionLevel = permission;
        server.getPlayers().add(player);
        return player;
    }

    private void join(String name) {
        // Joined players always start at permission level 0.
        ServerPlayer joined = add(name, 0);
        others.put(joined, new AbstractClientPlayer(mc.level, joined.getUUID(), name) {});
        others.get(joined).setPos(joined.position());
        // A copy is iterated so handlers changing the player list cannot disturb the loop; each
        // existing pair is posted in both directions, so each side tracks the other.
        for (ServerPlayer other : new ArrayList<>(server.getPlayers())) if (other != joined) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(joined, other));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, joined));
        }
    }

    private void start() {
        // A new server over the same world; players joined earlier are dropped and must join
        // again.
        server = new MinecraftServer(world);
        others.clear();
        try {
            server.start();
        } catch (RuntimeException error) {
            // On failure server stays null and no client join happens.
            System.out.println("Server failed to start: " + error.getMessage());
            server = null;
            return;
        }
        // Dev is added first and the local player shares Dev's UUID, so name() and tracking match
        // them.
        dev = add("Dev", permission);
        ClientLevel level = new ClientLevel(Level.OVERWORLD, world);
        LocalPlayer local = new LocalPlayer(level, dev.getUUID(), "Dev");
        local.setPos(dev.position());
        local.permissionLevel = permission;
        mc.join(server, level, local);
        System.out.println("Server started");
    }

    private void stop() {
        // Throws when no server is running; loop prints it.
        server.stop();
        // Posted after the server stops and before the client loses its level and player, then any
        // open screen is closed.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.join(null, null, null);
        mc.setScreen(null);
        server = null;
        System.out.println("Server stopped");
    }
}
