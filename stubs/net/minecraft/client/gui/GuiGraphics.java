// Stand-in for Minecraft 1.21.1 (not served here): draws by recording each fill and text as a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final int width, height;

    public GuiGraphics(int width, int height) { this.width = width; this.height = height; }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public void fill(int x1, int y1, int x2, int y2, int color) { drawn.add(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color)); }
    /**
     * Font, position and colour are ignored and nothing is rendered, whereas Minecraft draws the
     * text and returns its end x.
     */
    public void drawString(Font font, String text, int x, int y, int color) { drawn.add("text \"" + text + "\""); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawString(font, text.getString(), x, y, color); }
    public void renderTooltip(Font font, Component text, int x, int y) { drawn.add("tooltip \"" + text.getString() + "\""); }
}
