// Stand-in for Minecraft's Biome: just a named biome with its colours, for render states.
package net.minecraft.world.level.biome;

public final class Biome {
    public static final Biome PLAINS = new Biome("minecraft:plains", 0x91BD59, 0x3F76E4);
    public static final Biome NETHER_WASTES = new Biome("minecraft:nether_wastes", 0xBFB755, 0x3F76E4);

    private final String name;
    private final int grassColor, waterColor;

    public Biome(String name, int grassColor, int waterColor) { this.name = name; this.grassColor = grassColor; this.waterColor = waterColor; }
    public String name() { return name; }
    /**
     * This stub returns a fixed value; Minecraft's getGrassColor takes x and z coordinates.
     */
    public int getGrassColor() { return grassColor; }
    public int getWaterColor() { return waterColor; }
    @Override public String toString() { return "Biome[" + name + "]"; }
}
