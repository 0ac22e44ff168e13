/*
 * Maps a block to the block it turns into: explicit entries first, then any block whose registry
 * name contains _ore becomes stone, otherwise the block itself.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.H;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class OneWayBlocks {
    /**
     * Empty until Init runs.
     */
    public static HashMap<Block, Block> oneWayBlocks = new HashMap<>();

    /**
     * Must run before Get for bedrock to map to stone.
     */
    public static void Init() { 
        oneWayBlocks.put(Blocks.BEDROCK, Blocks.STONE);
    }

    /**
     * Compares by identity; e.g. bedrock gives stone after Init, and a name containing _ore gives
     * stone even without an entry.
     */
    public static Block Get(Block block) {
        for (var entry : oneWayBlocks.entrySet()) {
            if (block == entry.getKey()) {
                return entry.getValue();
            }
        }
        
        if (H.GetRegistryName(block).contains("_ore")) {
            return Blocks.STONE;
        }
        
        
        return block;
    }
}
