// Stand-in for Minecraft's VoxelShape: one axis-aligned box in block units (0..1), or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public final class VoxelShape {
    private final double minX, minY, minZ, maxX, maxY, maxZ;
    private final boolean empty;

    VoxelShape(boolean empty, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.empty = empty;
        this.minX = minX; this.minY = minY; this.minZ = minZ; this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    }

    public boolean isEmpty() { return empty; }
    /**
     * On the empty shape this gives 0, whereas Minecraft's VoxelShape gives positive infinity for
     * min and negative infinity for max.
     */
    public double min(Direction.Axis a) { return a == Direction.Axis.X ? minX : a == Direction.Axis.Y ? minY : minZ; }
    public double max(Direction.Axis a) { return a == Direction.Axis.X ? maxX : a == Direction.Axis.Y ? maxY : maxZ; }

    @Override public boolean equals(Object o) {
        return o instanceof VoxelShape s && s.empty == empty && (empty || (s.minX == minX && s.minY == minY && s.minZ == minZ
                && s.maxX == maxX && s.maxY == maxY && s.maxZ == maxZ));
    }
    @Override public int hashCode() { return empty ? 0 : Double.hashCode(minX + 3 * minY + 7 * minZ + 11 * maxX + 13 * maxY + 17 * maxZ); }
    @Override public String toString() {
        return empty ? "VoxelShape[empty]" : "VoxelShape[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
