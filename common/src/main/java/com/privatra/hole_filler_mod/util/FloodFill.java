/*
 * Collects a connected set of positions by breadth-first search from a start point. It steps along
 * a list of direction offsets and keeps each neighbour that a caller-supplied predicate accepts,
 * given the positions visited so far. A Builder sets the start, a volume cap, the predicate and
 * the directions; Build rejects a missing start, and Go runs the search.
 */
package com.privatra.hole_filler_mod.util;

import com.privatra.hole_filler_mod.H;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.Vec3i;

public class FloodFill {
    public final Vec3i start;
    public final int maxVolume;
    private final BiFunction<HashSet<Vec3i>, Vec3i, Boolean> canInclude;
    private final List<Vec3i> directions;

    /**
     * Returns false when no predicate is set; Go itself calls the predicate directly.
     */
    public boolean CanInclude(Vec3i v, HashSet<Vec3i> visited) {
        if (canInclude == null) {
            return false;
        }
        return canInclude.apply(visited, v);
    }

    private FloodFill(Builder builder) {
        this.start = builder.start;
        this.maxVolume = builder.maxVolume;
        this.canInclude = builder.canInclude;
        this.directions = builder.directions;
    }

    public static class Builder {
        private Vec3i start;
        private int maxVolume = Integer.MAX_VALUE;
        /**
         * By default every position is accepted, so only the volume cap bounds the search.
         */
        private BiFunction<HashSet<Vec3i>, Vec3i, Boolean> canInclude = (list, pos) -> true;
        private List<Vec3i> directions = H.Directions();

        public Builder() {
        }

        public Builder(Vec3i Start, int MaxVolume) {
            this.start = Start;
            this.maxVolume = MaxVolume;
        }

        public Builder Start(Vec3i Start) {
            this.start = Start;
            return this;
        }

        public Builder Volume(int MaxVolume) {
            this.maxVolume = MaxVolume;
            return this;
        }

        public Builder Include(BiFunction<HashSet<Vec3i>, Vec3i, Boolean> CanInclude) {
            this.canInclude = CanInclude;
            return this;
        }

        public Builder Directions(List<Vec3i> Directions) {
            this.directions = Directions;
            return this;
        }

        public FloodFill Build() {
            if (this.start == null) {
                throw new IllegalArgumentException("Start position must be provided.");
            }
            return new FloodFill(this);
        }
    }

    public List<Vec3i> Go() {
        HashSet<Vec3i> visited = new HashSet<>();
        ArrayDeque<Vec3i> queue = new ArrayDeque<>();

        queue.add(start);
        // The start is always included without consulting the predicate.
        visited.add(start);

        // The cap is checked only before a position is expanded, so one expansion can add several
        // neighbours and the result can exceed maxVolume; with maxVolume 1 nothing is expanded and
        // only the start is returned.
        while (!queue.isEmpty() && visited.size() < maxVolume) {
            Vec3i cur = queue.poll();

            for (Vec3i dir : directions) {
                Vec3i next = cur.offset(dir);

                if (visited.contains(next)) {
                    continue;
                }

                if (!canInclude.apply(visited, next)) {
                    continue;
                }

                visited.add(next);
                queue.add(next);
            }
        }

        // Copied from a HashSet, so the order is not the breadth-first visiting order.
        return new ArrayList<>(visited);
    }
}
