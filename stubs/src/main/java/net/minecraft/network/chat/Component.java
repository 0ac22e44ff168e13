// Stand-in for Minecraft's Component: chat text; getString() gives the plain text (translation keys show their English fallback or the key).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();
    List<Component> getSiblings();

    default MutableComponent copy() { return MutableComponent.copyOf(this); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }
    static MutableComponent empty() { return literal(""); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, null); }
    static MutableComponent translatableWithFallback(String key, String fallback) { return new MutableComponent(null, key, fallback); }
}
