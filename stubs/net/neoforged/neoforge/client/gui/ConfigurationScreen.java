// Stand-in for NeoForge 21.1 (not served here): the generic config screen: lists each registered value of the mod with its
// label from the mod's lang file. Values are shown, not edited.
package net.neoforged.neoforge.client.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;
    private JsonObject lang = new JsonObject();

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
        // Only the en_us file is read, whatever language the game is set to, while NeoForge's
        // screen resolves labels through the game's current language.
        try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream(
                "assets/" + container.getModId() + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception missing) { /* keys are shown as they are */ }
    }

    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override public void onClose() { minecraft.setScreen(parent); }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF);
        int y = 40;
        for (ModConfigSpec spec : container.configs) for (ModConfigSpec.ConfigValue<?> value : spec.values) {
            String label = value.translation != null && lang.has(value.translation) ? lang.get(value.translation).getAsString() : value.path;
            graphics.drawString(font, label + ": " + value.get(), 20, y += 12, 0xFFFFFF);
        }
    }
}
