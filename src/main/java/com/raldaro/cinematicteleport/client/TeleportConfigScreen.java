/*
 * Operator screen for choosing which server commands get the cinematic teleport, backed by paged
 * snapshots that the server sends in reply to requests. Every request carries a fresh UUID and
 * sets pending, and accept drops any reply whose id is not the latest. Controls are rebuilt after
 * each send and reply, with buttons disabled while pending. Search edits reach the server only
 * after a tick-counted debounce. A non-permitted reply, or a player who loses permission level 2,
 * swaps to the standard configuration screen.
 */
package com.raldaro.cinematicteleport.client;

import com.raldaro.cinematicteleport.ConfigRequestPayload;
import com.raldaro.cinematicteleport.ConfigSetPayload;
import com.raldaro.cinematicteleport.ConfigSnapshotPayload;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.network.PacketDistributor;

public final class TeleportConfigScreen extends Screen {
    private static final int PAGE_SIZE = ConfigSnapshotPayload.PAGE_SIZE;
    private final ModContainer container;
    private final Screen parent;
    /**
     * Stays null until a permitted reply arrives; while it is null only the two top buttons exist.
     */
    private ConfigSnapshotPayload snapshot;
    /**
     * Id of the latest request; null means nothing has been sent yet, which init uses so that it
     * fetches only once.
     */
    private UUID request;
    private String query = "";
    private boolean candidatesOnly = true;
    private boolean pending;
    private int page;
    /**
     * Ticks left before a search change is sent; 0 means no send is waiting.
     */
    private int debounce;
    private EditBox search;
    private int left, top, boxWidth;

    public TeleportConfigScreen(ModContainer container, Screen parent) {
        super(Component.literal("ADCustom Cinematic Teleport"));
        this.container = container;
        this.parent = parent;
    }

    /**
     * Runs on first open and again on every rebuild, so the layout is recomputed from the current
     * size: the panel is at most 600 wide and keeps a 12-pixel margin on each side.
     */
    @Override
    protected void init() {
        boxWidth = Math.min(600, width - 24);
        left = (width - boxWidth) / 2;
        top = 16;
        addRenderableWidget(Button.builder(Component.literal("Client visuals"), b ->
                minecraft.setScreen(new ConfigurationScreen(container, this)))
                .bounds(left, top + 23, 135, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(left + boxWidth - 80, top + 23, 80, 20).build());
        if (snapshot != null && snapshot.permitted()) buildServerControls();
        if (request == null && minecraft.getConnection() != null) fetch();
    }

    private void buildServerControls() {
        // The search box is recreated on each rebuild and seeded from query, so the typed text
        // survives.
        search = new EditBox(font, left, top + 70, boxWidth - 167, 20, Component.literal("Search commands or mods"));
        search.setMaxLength(128);
        search.setValue(query);
        search.setHint(Component.literal("Search commands or mods"));
        search.setResponder(value -> {
            query = value;
            page = 0;
            // Each keystroke restarts the 8-tick countdown, so a burst of typing sends a single
            // request after the last key.
            debounce = 8;
        });
        addRenderableWidget(search);
        Button filter = Button.builder(Component.literal(candidatesOnly ? "Teleport candidates" : "All commands"), b -> {
            candidatesOnly = !candidatesOnly;
            page = 0;
            fetch();
        }).bounds(left + boxWidth - 159, top + 70, 159, 20).build();
        filter.setTooltip(Tooltip.create(Component.literal(
                "Candidates use command names and observed teleports.\n"
                        + "All commands also includes unrecognised teleport commands.\n"
                        + "A toggle affects supported player teleports only.")));
        addRenderableWidget(filter);
        int rowHeight = rowHeight();
        for (int i = 0; i < snapshot.rows().size(); i++) {
            ConfigSnapshotPayload.Row row = snapshot.rows().get(i);
            int y = top + 92 + rowHeight * i;
            Button toggle = Button.builder(Component.literal(row.enabled() ? "Cinematic: ON" : "Cinematic: OFF"),
                    b -> save(row)).bounds(left + boxWidth - 126, y, 126, 20).build();
            toggle.active = !pending;
            toggle.setTooltip(Tooltip.create(Component.literal(
                    "Run the original command normally; animate its supported player teleport.\n"
                            + (row.aliases().isEmpty() ? "" : "Shared aliases: /" + row.aliases()))));
            addRenderableWidget(toggle);
        }
        int bottom = height - 32;
        Button previous = Button.builder(Component.literal("Previous"), b -> {
            page--;
            fetch();
        }).bounds(left, bottom, 86, 20).build();
        // Previous is disabled on the first page, so page never drops below 0.
        previous.active = page > 0 && !pending;
        addRenderableWidget(previous);
        Button next = Button.builder(Component.literal("Next"), b -> {
            page++;
            fetch();
        }).bounds(left + 94, bottom, 70, 20).build();
        // Next is enabled only while rows remain beyond this page; for example, page 0 with total
        // equal to PAGE_SIZE disables it.
        next.active = (page + 1) * PAGE_SIZE < snapshot.total() && !pending;
        addRenderableWidget(next);
        Button refresh = Button.builder(Component.literal("Refresh"), b -> fetch())
                .bounds(left + boxWidth - 86, bottom, 86, 20).build();
        refresh.active = !pending;
        addRenderableWidget(refresh);
    }

    private ConfigRequestPayload view() {
        return new ConfigRequestPayload(request, query, candidatesOnly, page);
    }

    /**
     * Without a connection nothing is sent and request stays unchanged. Controls are rebuilt only
     * once a snapshot exists, which disables the buttons while the reply is pending.
     */
    private void fetch() {
        if (minecraft.getConnection() == null) return;
        request = UUID.randomUUID();
        pending = true;
        PacketDistributor.sendToServer(view());
        if (snapshot != null) rebuildControls();
    }

    /**
     * Ignored while a request is in flight, so a second click cannot send another change. The
     * payload carries the current view and the snapshot revision that the row's state came from.
     */
    private void save(ConfigSnapshotPayload.Row row) {
        if (snapshot == null || pending) return;
        request = UUID.randomUUID();
        pending = true;
        PacketDistributor.sendToServer(new ConfigSetPayload(view(), row.command(), !row.enabled(), snapshot.revision()));
        rebuildControls();
    }

    public void accept(ConfigSnapshotPayload data) {
        // Replies to superseded requests, including searches overtaken by newer typing, are
        // discarded.
        if (!data.request().equals(request)) return;
        pending = false;
        if (!data.permitted()) {
            snapshot = null;
            minecraft.setScreen(new ConfigurationScreen(container, parent));
            return;
        }
        snapshot = data;
        // The page comes from the reply, so the screen follows whatever page the server answered
        // with.
        page = data.page();
        rebuildControls();
    }

    /**
     * Divides height minus 181 pixels among PAGE_SIZE rows, clamped to 21..40; for example, a
     * share of 15 still gives rows of 21.
     */
    private int rowHeight() {
        return Math.max(21, Math.min(40, (height - 181) / PAGE_SIZE));
    }

    /**
     * rebuildWidgets recreates every widget, so the search box's focus and cursor are read first
     * and restored on the new box. Without this, each reply would interrupt typing.
     */
    private void rebuildControls() {
        boolean focused = search != null && search.isFocused();
        int cursor = search == null ? 0 : search.getCursorPosition();
        rebuildWidgets();
        if (focused && search != null) {
            setFocused(search);
            search.setFocused(true);
            search.setCursorPosition(cursor);
        }
    }

    public ConfigSnapshotPayload snapshot() {
        return snapshot;
    }

    /**
     * Checked every tick, so losing permission level 2 closes the server view even when no reply
     * comes.
     */
    @Override
    public void tick() {
        if (snapshot != null && minecraft.player != null && !minecraft.player.hasPermissions(2)) {
            snapshot = null;
            minecraft.setScreen(new ConfigurationScreen(container, parent));
            return;
        }
        // The pre-decrement means a countdown started at 8 sends on the eighth tick and then stays
        // at 0.
        if (debounce > 0 && --debounce == 0) fetch();
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(left - 8, top + 48, left + boxWidth + 8, height - 37, 0xD017212B);
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, top, 0xF4EBDD);
        if (snapshot == null) {
            g.drawCenteredString(font, minecraft.getConnection() == null
                    ? "Join a world or server to configure teleports." : "Checking server access…",
                    width / 2, top + 58, 0xBBBBBB);
            return;
        }
        g.drawString(font, "Server teleports · Operators only", left, top + 55, 0x35C4B6);
        int rowHeight = rowHeight();
        for (int i = 0; i < snapshot.rows().size(); i++) {
            ConfigSnapshotPayload.Row row = snapshot.rows().get(i);
            int y = top + 93 + rowHeight * i;
            g.drawString(font, font.plainSubstrByWidth("/" + row.command(), boxWidth - 140), left, y, 0xFFFFFF);
            g.drawString(font, font.plainSubstrByWidth(row.owner() + (row.observed()
                    ? " · Teleport observed" : ""), boxWidth - 140), left, y + 11, 0xAAAAAA);
            // The hover area ends 130 pixels short of the panel's right edge, which keeps the
            // toggle buttons outside it.
            if (mouseX >= left && mouseX < left + boxWidth - 130 && mouseY >= y && mouseY < y + rowHeight)
                g.renderTooltip(font, Component.literal("/" + row.command() + " — " + row.owner()
                        + (row.aliases().isEmpty() ? "" : " · Aliases: /" + row.aliases())), mouseX, mouseY);
        }
        if (snapshot.rows().isEmpty())
            g.drawCenteredString(font, "No matching commands. Try All commands or clear your search.",
                    width / 2, top + 115, 0xBBBBBB);
        // The page count is a ceiling division with a minimum of 1: total 0 gives 1 page and total
        // PAGE_SIZE + 1 gives 2. A non-empty server message replaces this line.
        String status = pending ? "Saving / refreshing…"
                : snapshot.message().isEmpty() ? "Page " + (page + 1) + " of "
                + Math.max(1, (snapshot.total() + PAGE_SIZE - 1) / PAGE_SIZE)
                + " · " + snapshot.total() + " commands · Selected teleports default ON"
                : snapshot.message();
        g.drawCenteredString(font, font.plainSubstrByWidth(status, boxWidth), width / 2, height - 45, 0xE8B65A);
    }
}
