/*
 * Client-only mod entry point that connects the client side of the teleport. It prepares and
 * registers the client config and routes incoming sequence payloads to ClientCinematics. Config
 * data goes to an open TeleportConfigScreen. It also adds the wing layer to player renderers and
 * registers client commands that open config screens or set the wing style.
 */
package com.raldaro.cinematicteleport.client;

import com.raldaro.cinematicteleport.CinematicTeleport;
import com.raldaro.cinematicteleport.ConfigFiles;
import com.raldaro.cinematicteleport.TeleportNetwork;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = CinematicTeleport.MOD_ID, dist = Dist.CLIENT)
public final class CinematicTeleportClient {
    public CinematicTeleportClient(IEventBus modBus, ModContainer container) throws IOException {
        // Runs before registerConfig so the client config file is prepared first. An IOException
        // aborts mod construction.
        ConfigFiles.prepareClient(FMLPaths.CONFIGDIR.get());
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC, ConfigFiles.CLIENT_FILE);
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (mod, parent) -> new TeleportConfigScreen(mod, parent));
        TeleportNetwork.clientReceiver = ClientCinematics::accept;
        // Config data is delivered only while a TeleportConfigScreen is open; otherwise it is
        // dropped.
        TeleportNetwork.configReceiver = data -> {
            if (Minecraft.getInstance().screen instanceof TeleportConfigScreen screen) screen.accept(data);
        };
        modBus.addListener(CinematicTeleportClient::addLayers);
        // Registering the class rather than an instance subscribes ClientCinematics' static
        // handlers on the game bus.
        NeoForge.EVENT_BUS.register(ClientCinematics.class);
        // The config screens opened by the commands need the container, so the lambda captures it.
        NeoForge.EVENT_BUS.addListener((RegisterClientCommandsEvent event) -> commands(event, container));
    }

    private static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Adds one wing layer per player model type. A missing renderer is skipped.
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) renderer.addLayer(new TeleportWingLayer(renderer));
        }
    }

    private static void commands(RegisterClientCommandsEvent event, ModContainer container) {
        event.getDispatcher().register(Commands.literal("cinematicteleport").then(Commands.literal("config")
                .executes(context -> {
                    Minecraft minecraft = Minecraft.getInstance();
                    // tell queues the screen change on the client thread instead of opening it
                    // while the command runs.
                    minecraft.tell(() -> minecraft.setScreen(new TeleportConfigScreen(container, null)));
                    return 1;
                })
                .then(Commands.literal("client").executes(context -> {
                    // client opens NeoForge's generic editor for the client config; bare config
                    // and server both open TeleportConfigScreen.
                    Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new ConfigurationScreen(container, null)));
                    return 1;
                }))
                .then(Commands.literal("server").executes(context -> {
                    Minecraft.getInstance().tell(() -> Minecraft.getInstance().setScreen(new TeleportConfigScreen(container, null)));
                    return 1;
                })))
                .then(Commands.literal("wings")
                        .then(Commands.argument("style", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    builder.suggest("equipped"); builder.suggest("none");
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    String style = StringArgumentType.getString(context, "style");
                                    ClientConfig.Wings value;
                                    // feathered is accepted as another name for equipped, although
                                    // only equipped and none are suggested.
                                    if (style.equalsIgnoreCase("equipped") || style.equalsIgnoreCase("feathered"))
                                        value = ClientConfig.Wings.EQUIPPED;
                                    else if (style.equalsIgnoreCase("none")) value = ClientConfig.Wings.NONE;
                                    else {
                                        context.getSource().sendFailure(Component.literal("Choose equipped or none."));
                                        // Returning 0 marks the command as failed, with no config
                                        // change.
                                        return 0;
                                    }
                                    // save writes the choice to the client config file right away.
                                    ClientConfig.WINGS.set(value);ClientConfig.WINGS.save();
                                    context.getSource().sendSuccess(() -> Component.literal(
                                            "Teleport wings: " + style.toLowerCase(Locale.ROOT)), false);
                                    return 1;
                                }))));
    }
}
