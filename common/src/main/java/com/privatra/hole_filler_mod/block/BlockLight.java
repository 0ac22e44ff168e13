package com.privatra.hole_filler_mod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The light source the Light filler places. Its carpet base, light level, lack of collision and
 * instant breaking all come from the properties given in ModBlocks; the Dark filler finds it by
 * this class to refund torches.
 */
public class BlockLight extends Block {

    public BlockLight(BlockBehaviour.Properties properties) {
        // A marker class; the properties are passed on unchanged.
        super(properties);
    }
}
