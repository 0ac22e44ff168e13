// Stand-in for Minecraft's StringTag: an immutable NBT string value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public StringTag {
        if (value == null) throw new NullPointerException("Null string not allowed");
    }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }

    @Override public StringTag copy() { return this; }

    @Override public String toString() { return quote(value); }

    /**
     * Always double quotes; the game may single-quote text holding double quotes.
     */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }
}
