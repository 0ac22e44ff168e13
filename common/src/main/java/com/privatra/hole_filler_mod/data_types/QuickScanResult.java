/*
 * Pairs the positions judged to be surface blocks with the size of the scanned set they came from.
 */
package com.privatra.hole_filler_mod.data_types;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Vec3i;

public class QuickScanResult {
    public List<Vec3i> surfaceBlocks;
    public int totalCount;

    public QuickScanResult(List<Vec3i> allBlocks, Function<Vec3i, Boolean> IsSurface) {
        // totalCount counts every scanned position, not only those kept, and toList yields an
        // unmodifiable list.
        surfaceBlocks = allBlocks.stream().filter(c -> IsSurface.apply(c)).toList();
        totalCount = allBlocks.size();
    }

    public QuickScanResult(List<Vec3i> surfaceBlocks, int total) {
        this.surfaceBlocks = surfaceBlocks;
        this.totalCount = total;
    }
}
