// Stand-in for Minecraft's Font: measures text with a simple fixed-width-per-character rule; draws nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') { i++; continue; } // formatting code: two chars, no width
            w += charWidth(c);
        }
        return w;
    }

    public int width(Component text) { return text == null ? 0 : width(text.getString()); }

    private static int charWidth(char c) {
        // Fixed widths here; the game reads each glyph's width from the font resources.
        if (c == 'i' || c == '!' || c == '.' || c == ',' || c == ':' || c == ';' || c == '|' || c == '\'') return 2;
        if (c == 'l') return 3;
        if (c == ' ' || c == 't' || c == 'I' || c == '[' || c == ']') return 4;
        return 6;
    }
}
