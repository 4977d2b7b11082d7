// Stand-in for Minecraft 1.21.1 (not served here): the HUD pass: skipped when the HUD is hidden, and by a canceled RenderGuiEvent.Pre.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (Minecraft.getInstance().options.hideGui) return;
        if (NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics)).isCanceled()) return;
        graphics.drawString(Minecraft.getInstance().font, "HUD", 0, 0, -1);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
    }
}
