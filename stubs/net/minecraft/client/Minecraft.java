// Stand-in for Minecraft 1.21.1 (not served here): the client: its player, level, options, screen and queued tasks.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final Queue<Runnable> tasks = new ArrayDeque<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public float partialTick;
    private MinecraftServer server;
    private ClientPacketListener connection;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    /** Joins the integrated server's world as the given player, or leaves it with nulls. */
    public void join(MinecraftServer server, ClientLevel level, LocalPlayer player) {
        this.server = server; this.level = level; this.player = player;
        connection = server == null ? null : new ClientPacketListener();
    }

    public MinecraftServer getSingleplayerServer() { return server; }
    public ClientPacketListener getConnection() { return connection; }
    public boolean isPaused() { return server != null && screen != null && screen.isPauseScreen(); }
    public DeltaTracker getTimer() { return runsNormally -> partialTick; }
    public void tell(Runnable task) { tasks.add(task); }

    /**
     * Unlike Minecraft, the old screen gets no removed() call, null never falls back to the title
     * or death screen, and the size is fixed at 427 by 240.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}
