// Stand-in for Minecraft's Orientation: the direction a neighbour update travels (may be null).
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

public final class Orientation {
    private final Direction front;

    private Orientation(Direction front) { this.front = front; }

    public static Orientation of(Direction front) { return new Orientation(front); }
    public Direction getFront() { return front; }
    @Override public String toString() { return "Orientation[" + front + "]"; }
}
