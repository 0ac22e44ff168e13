// Stand-in for Minecraft's NumericTag: an NBT tag holding one number (byte, int, long, float, double).
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();

    default int intValue() { return box().intValue(); }

    default float floatValue() { return box().floatValue(); }
}
