// Stand-in for Minecraft's CardinalLighting: per-face shading of a dimension, for render states.
package net.minecraft.world.level;

public final class CardinalLighting {
    public static final CardinalLighting DEFAULT = new CardinalLighting(0.5f, 1.0f, 0.8f, 0.6f);
    public static final CardinalLighting NETHER = new CardinalLighting(0.9f, 0.9f, 0.8f, 0.6f);

    private final float down, up, northSouth, eastWest;

    public CardinalLighting(float down, float up, float northSouth, float eastWest) {
        this.down = down; this.up = up; this.northSouth = northSouth; this.eastWest = eastWest;
    }
    public float down() { return down; }
    public float up() { return up; }
    public float northSouth() { return northSouth; }
    public float eastWest() { return eastWest; }
}
