// Stand-in for Minecraft 1.21.1 (not served here): a text box; a change of its text is passed to the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32, cursor;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String getValue() { return value; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public int getCursorPosition() { return cursor; }
    public void setCursorPosition(int cursor) { this.cursor = Math.max(0, Math.min(value.length(), cursor)); }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        if (responder != null) responder.accept(value);
    }

    /** Types text at the cursor. */
    public void insertText(String text) {
        String before = value.substring(0, cursor);
        // Unlike Minecraft, which filters disallowed characters and trims the inserted text to the
        // space left, this stub cuts the end of the joined value.
        setValue(before + text + value.substring(cursor));
        setCursorPosition(before.length() + text.length());
    }

    @Override public void onClick() { setFocused(true); }
}
