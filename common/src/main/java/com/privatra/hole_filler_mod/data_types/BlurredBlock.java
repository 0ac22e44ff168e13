/*
 * Holds one cell of a terrain blur: blockScores are the current normalised scores per block,
 * GetNewSurroundingsPopularity computes new scores from a cube of neighbours into tempScores, and
 * UpdateScores commits them. Keeping the two maps apart lets every cell compute from the previous
 * round before any cell changes.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.util.HoleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

// represents a material of 1 x 1 x 1 meter volume

public class BlurredBlock {
    public Vec3i pos;
    /**
     * Normalised so the best block scores 1 after UpdateScores.
     */
    public HashMap<Block, Float> blockScores = new HashMap<>();
    public HashMap<Block, Float> tempScores = new HashMap<>();

    public BlurredBlock(Vec3i _pos) {
        this.pos = _pos;
    }

    /**
     * Returns null when no scores have been committed.
     */
    public Block Best() {
        return this.blockScores.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse(null);
    }

    /**
     * halfKernel is kernelSize/2, so even sizes round down; kernel 5 gives a 5x5x5 cube of 125
     * offsets including the cell itself. Selectable neighbours add their own block; replaceable
     * ones add the previous round's blockScores from map. Neighbours on the same Y layer weigh
     * multi, 125 x 9.1 = 1137.5 for kernel 5, others 1.
     */
    public void GetNewSurroundingsPopularity(Level world, int kernelSize, HashMap<Vec3i, BlurredBlock> map) {
        HashMap<Block, Float> scores = new HashMap<>();
        var halfKernel = kernelSize / 2;
        var multi = (float) Math.pow((halfKernel * 2) + 1, 3) * 9.1f;
        var blocksFound = (float) Math.pow((halfKernel * 2) + 1, 3);
        List<Vec3i> neighborOffsets = GenerateNeighborOffsets(halfKernel);

        for (Vec3i offset : neighborOffsets) {
            Vec3i target = this.pos.offset(offset);
            BlockPos bPos = new BlockPos(target);
            float multiplier = offset.getY() == 0 ? multi : 1f;
            if (HoleUtil.IsValidSelectableBlock(world, bPos)) {
                var block = world.getBlockState(bPos).getBlock();
                scores.merge(block, multiplier, Float::sum);
            } else if (HoleUtil.IsReplaceableBlock(world, bPos)) {
                var neighbor = map.get(target);
                if (neighbor != null) {
                    neighbor.blockScores.forEach((block, value) -> 
                        scores.merge(block, value * multiplier, Float::sum)
                    );
                }
            }
        }

        // The divisor is twice the cube volume, e.g. 250 for kernel 5, and only scales all scores
        // equally.
        float finalBlocksFound = blocksFound + neighborOffsets.size();
        scores.replaceAll((block, value) -> value / finalBlocksFound);
        this.tempScores = scores;
    }

    /**
     * Divides by the largest new score so the best becomes 1; entries absent from tempScores keep
     * their old value, and an empty tempScores changes nothing.
     */
    public void UpdateScores() {
        float maxValue = tempScores.values().stream()
                .max(Float::compare)
                .orElse(1f);
        tempScores.forEach((key, value) -> blockScores.put(key, value / maxValue));
    }

    /**
     * Includes the zero offset, so the cell itself is sampled too.
     */
    private List<Vec3i> GenerateNeighborOffsets(int halfKernel) {
        List<Vec3i> offsets = new ArrayList<>();
        for (int i = -halfKernel; i <= halfKernel; i++) {
            for (int j = -halfKernel; j <= halfKernel; j++) {
                for (int k = -halfKernel; k <= halfKernel; k++) {
                    offsets.add(new Vec3i(i, j, k));
                }
            }
        }
        return offsets;
    }

}
