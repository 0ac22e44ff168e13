// Stand-in for Minecraft's Direction: the six unit directions with their axis and step.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public enum Axis { X, Y, Z }

    private final Vec3i step;

    Direction(int x, int y, int z) { this.step = new Vec3i(x, y, z); }

    public int getStepX() { return step.getX(); }
    public int getStepY() { return step.getY(); }
    public int getStepZ() { return step.getZ(); }
    public Vec3i getUnitVec3i() { return step; }
    public Axis getAxis() { return step.getX() != 0 ? Axis.X : step.getY() != 0 ? Axis.Y : Axis.Z; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getName(); }
}
