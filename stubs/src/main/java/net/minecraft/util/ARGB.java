// Stand-in for Minecraft's ARGB: packs and unpacks 8-bit alpha/red/green/blue channels in an int colour.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255);
    }

    public static int color(int red, int green, int blue) {
        return color(255, red, green, blue);
    }

    public static int alpha(int color) { return color >>> 24; }

    public static int red(int color) { return color >> 16 & 255; }

    public static int green(int color) { return color >> 8 & 255; }

    public static int blue(int color) { return color & 255; }
}
