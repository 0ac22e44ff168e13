/*
 * Keeps a static lookup from a block to the group of blocks treated as similar to it, built by
 * Init and read by Get. Every block of one group maps to the same shared pattern object.
 */
package com.privatra.hole_filler_mod.data_types;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class SimilarBlocks {
    private static final Map<Block, SimilarBlockPattern> PatternMap = new HashMap<>();

    public static void Init() {
        // Clearing first lets Init run again without stale entries; a block added to two groups
        // would keep only the later one.
        PatternMap.clear();

        Add(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.DIRT_PATH);
        Add(Blocks.STONE, Blocks.COBBLESTONE, Blocks.DIORITE, Blocks.GRANITE, Blocks.ANDESITE,
                Blocks.DEEPSLATE, Blocks.COBBLED_DEEPSLATE, Blocks.TUFF, Blocks.CALCITE, Blocks.GRAVEL);
        Add(Blocks.SAND, Blocks.SANDSTONE, Blocks.RED_SANDSTONE, Blocks.RED_SAND);
        Add(Blocks.OAK_PLANKS, Blocks.SPRUCE_PLANKS, Blocks.BIRCH_PLANKS, Blocks.JUNGLE_PLANKS, Blocks.ACACIA_PLANKS, Blocks.DARK_OAK_PLANKS,
                Blocks.BAMBOO_PLANKS);
        Add(Blocks.WOOL.asList().toArray(Block[]::new));
        Add(Blocks.CONCRETE.asList().toArray(Block[]::new));
        Add(Blocks.DYED_TERRACOTTA.asList().toArray(Block[]::new));

        AddGlass();
    }

    private static void AddGlass() {
        Block[] stainedGlass = Blocks.STAINED_GLASS.asList().toArray(Block[]::new);
        // Plain glass goes at index 0 followed by all stained variants, so n stained blocks become
        // a group of n + 1 entries.
        Block[] glass = new Block[stainedGlass.length + 1];
        glass[0] = Blocks.GLASS;
        System.arraycopy(stainedGlass, 0, glass, 1, stainedGlass.length);
        Add(glass);
    }

    private static void Add(Block... blocks) {
        SimilarBlockPattern pattern = new SimilarBlockPattern(blocks);
        for (Block block : blocks) {
            PatternMap.put(block, pattern);
        }
    }

    public static SimilarBlockPattern Get(Block block) {
        // Unlisted blocks get a one-block pattern built on each call, because the default argument
        // is created before the lookup.
        return PatternMap.getOrDefault(block, new SimilarBlockPattern(block));
    }
}
