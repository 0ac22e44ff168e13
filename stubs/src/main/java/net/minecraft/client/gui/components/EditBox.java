// Stand-in for Minecraft's EditBox: a one-line text field with a cursor, a length limit and a responder told of every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }
    public int getCursorPosition() { return cursor; }
    public void setCursorPosition(int pos) { cursor = Math.max(0, Math.min(value.length(), pos)); }
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) changed(value.substring(0, maxLength));
    }
    public int getMaxLength() { return maxLength; }
    public void setEditable(boolean editable) { this.editable = editable; }

    /** Replaces the whole text (cut to the length limit), puts the cursor at the end and tells the responder. */
    public void setValue(String text) {
        String v = text == null ? "" : text;
        if (v.length() > maxLength) v = v.substring(0, maxLength);
        cursor = v.length();
        changed(v);
    }

    /** Types text at the cursor (control characters and the section sign are dropped), then tells the responder. */
    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (allowed(c)) ok.append(c);
        int room = maxLength - value.length();
        if (room <= 0) return;
        String add = ok.length() > room ? ok.substring(0, room) : ok.toString();
        String v = value.substring(0, cursor) + add + value.substring(cursor);
        cursor += add.length();
        changed(v);
    }

    private static boolean allowed(char c) { return c >= ' ' && c != 127 && c != '\u00a7'; }

    private void changed(String v) {
        value = v;
        if (cursor > value.length()) cursor = value.length();
        if (responder != null) responder.accept(value);
    }

    public boolean canConsumeInput() { return isVisible() && isFocused() && editable; }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) return false;
        // Only backspace, delete, the arrows, Home and End are handled, and the modifier bits are
        // ignored; unlike Minecraft's EditBox, this stub has no selection, no Ctrl word jumps and
        // no select-all, copy, cut or paste.
        switch (event.key()) {
            case 259 -> { if (cursor > 0) { cursor--; changed(value.substring(0, cursor) + value.substring(cursor + 1)); } }
            case 261 -> { if (cursor < value.length()) changed(value.substring(0, cursor) + value.substring(cursor + 1)); }
            case 263 -> setCursorPosition(cursor - 1);
            case 262 -> setCursorPosition(cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean charTyped(char c) {
        if (!canConsumeInput() || !allowed(c)) return false;
        insertText(String.valueOf(c));
        return true;
    }

    /** A click puts the cursor after the character under the mouse. */
    @Override
    protected void onClick(MouseButtonEvent event, boolean isDoubleClick) {
        int rel = (int) event.x() - getX() - 4;
        int i = 0;
        while (i < value.length() && font != null && font.width(value.substring(0, i + 1)) <= rel) i++;
        cursor = font == null ? value.length() : i;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!isVisible()) return;
        // This stub draws only a black box and the text, while Minecraft's EditBox also draws a
        // border and the blinking cursor.
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        graphics.text(font, value, getX() + 4, getY() + (getHeight() - 8) / 2, 0xFFE0E0E0);
    }
}
