/*
 * Orders integer positions by straight-line distance from a fixed point, nearest first, as a raw
 * Comparator.
 */
package com.privatra.hole_filler_mod.util.function;

import java.util.Comparator;

import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

public class SortByDistance implements Comparator {

    /**
     * Changing this between comparisons in one sort would make the ordering inconsistent.
     */
    public Vec3 pos;

    public SortByDistance(Vec3 spot) {
        pos = spot;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Elements must be Vec3i, or the cast throws ClassCastException.
        Vec3i v1 = (Vec3i) o1;
        Vec3i v2 = (Vec3i) o2;

        // Coordinates are used as they are, with no 0.5 offset.
        double d1 = pos.distanceTo(new Vec3(v1.getX(), v1.getY(), v1.getZ()));
        double d2 = pos.distanceTo(new Vec3(v2.getX(), v2.getY(), v2.getZ()));

        return Double.compare(d1, d2);
    }
}
