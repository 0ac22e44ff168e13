// Stand-in for blaze3d's PoseStack: a stack of translation+scale poses, so recorded draws can capture where they were placed.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.phys.Vec3;

public class PoseStack {
    /** One pose: a point p maps to translation + scale * p (per axis). */
    public static final class Pose {
        /**
         * Translation and scale only. Blaze3d's pose is a full matrix, so rotations cannot be
         * recorded here.
         */
        public double tx, ty, tz;
        public double sx = 1, sy = 1, sz = 1;

        Pose copy() {
            Pose p = new Pose();
            p.tx = tx; p.ty = ty; p.tz = tz; p.sx = sx; p.sy = sy; p.sz = sz;
            return p;
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose()); }

    public void pushPose() { stack.push(stack.peek().copy()); }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("popPose without matching pushPose");
        stack.pop();
    }

    /** Moves the origin by (x, y, z) in the current (scaled) frame. */
    public void translate(double x, double y, double z) {
        Pose p = stack.peek();
        p.tx += p.sx * x; p.ty += p.sy * y; p.tz += p.sz * z;
    }

    public void scale(float x, float y, float z) {
        Pose p = stack.peek();
        p.sx *= x; p.sy *= y; p.sz *= z;
    }

    public Pose last() { return stack.peek(); }

    /** Host driver: where the current pose puts the local origin. */
    public Vec3 translation() { Pose p = stack.peek(); return new Vec3(p.tx, p.ty, p.tz); }

    /** Host driver: the current per-axis scale. */
    public Vec3 scaling() { Pose p = stack.peek(); return new Vec3(p.sx, p.sy, p.sz); }

    /** Host driver: number of poses (1 when every push has been popped). */
    public int depth() { return stack.size(); }

}
