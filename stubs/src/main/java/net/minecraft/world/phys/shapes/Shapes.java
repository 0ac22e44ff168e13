// Stand-in for Minecraft's Shapes: makes the full block, the empty shape and boxes.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {}

    private static final VoxelShape BLOCK = new VoxelShape(false, 0, 0, 0, 1, 1, 1);
    private static final VoxelShape EMPTY = new VoxelShape(true, 0, 0, 0, 0, 0, 0);

    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // An inverted box gives the empty shape here, whereas Minecraft's Shapes.box throws for
        // it.
        if (minX >= maxX || minY >= maxY || minZ >= maxZ) return EMPTY;
        return new VoxelShape(false, minX, minY, minZ, maxX, maxY, maxZ);
    }
}
