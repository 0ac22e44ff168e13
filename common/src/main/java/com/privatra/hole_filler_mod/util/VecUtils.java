/*
 * Integer vector helpers that compute each component in float and cast it back to int, which
 * truncates toward zero, so fractional parts are dropped rather than rounded.
 */
package com.privatra.hole_filler_mod.util;

import net.minecraft.core.Vec3i;

public class VecUtils {


    /**
     * A cast truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2.
     */
    public static Vec3i Vec3iFromDouble(double x, double y, double z) {
        return new Vec3i((int) x, (int)y, (int)z);
    }

    /**
     * Scaling (3, -3, 4) by 0.5 gives (1.5, -1.5, 2), which truncates to (1, -1, 2).
     */
    public static Vec3i Multiply(Vec3i vec, float a) {
        float x = vec.getX()*a;
        float y = vec.getY()*a;
        float z = vec.getZ()*a;
        return Vec3iFromDouble(x, y, z);
    }

    public static Vec3i Add(Vec3i vec, Vec3i vec2) {
        float x = vec.getX()+vec2.getX();
        float y = vec.getY()+vec2.getY();
        float z = vec.getZ()+vec2.getZ();
        return Vec3iFromDouble(x, y, z);
    }

    /**
     * The result is vec minus vec2, component by component.
     */
    public static Vec3i Subtract(Vec3i vec, Vec3i vec2) {
        float x = vec.getX()-vec2.getX();
        float y = vec.getY()-vec2.getY();
        float z = vec.getZ()-vec2.getZ();
        return Vec3iFromDouble(x, y, z);
    }
}
