// Stand-in for Minecraft's MutableComponent: literal or translatable text with appended siblings and formatting.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text, key, fallback;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, String key, String fallback) { this.text = text; this.key = key; this.fallback = fallback; }

    static MutableComponent copyOf(Component c) {
        MutableComponent m = c instanceof MutableComponent mc ? new MutableComponent(mc.text, mc.key, mc.fallback) : Component.literal(c.getString());
        if (c instanceof MutableComponent mc) m.style.addAll(mc.style);
        // Each sibling is copied too; the game's copy shares the sibling objects in a new list.
        for (Component s : c.getSiblings()) m.siblings.add(s.copy());
        return m;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    /**
     * Formats only accumulate here; in the game a later colour replaces an earlier one and RESET
     * clears the style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { Collections.addAll(style, formats); return this; }

    public Set<ChatFormatting> getStyle() { return Collections.unmodifiableSet(style); }
    public String getKey() { return key; }

    // Own text, without siblings.
    public String getContentsString() { return text != null ? text : fallback != null ? fallback : key; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(getContentsString());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }
    @Override public List<Component> getSiblings() { return Collections.unmodifiableList(siblings); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
                && Objects.equals(fallback, m.fallback) && siblings.equals(m.siblings) && style.equals(m.style);
    }
    @Override public int hashCode() { return Objects.hash(text, key, fallback, siblings); }
    @Override public String toString() { return getString(); }
}
