/*
 * Holds a group of interchangeable blocks and can list them with a preferred block first.
 */
package com.privatra.hole_filler_mod.data_types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.level.block.Block;

public class SimilarBlockPattern {
    public List<Block> blocks = new ArrayList<>();

    public SimilarBlockPattern(List<Block> blocks) {
        this.blocks = blocks;
    }

    public SimilarBlockPattern(Block... blocks) {
        this.blocks = Arrays.stream(blocks).toList();
    }

    // Returns the pattern's blocks with the given block moved to the front
    public List<Block> GetBlocks(Block block) {
        // Works on a copy, so the pattern itself is unchanged; if the block is not in the group,
        // remove finds nothing and the list grows by one.
        List<Block> list = new ArrayList<>(blocks);
        list.remove(block);
        list.addFirst(block);
        return list;
    }
}
