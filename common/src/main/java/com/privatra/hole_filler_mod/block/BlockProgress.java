/*
 * A plain block whose only state is an integer progress value from 0 to MAX_PROGRESS, starting at
 * 0.
 */
package com.privatra.hole_filler_mod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BlockProgress extends Block {
    public static final int MAX_PROGRESS = 23;
    /**
     * Counts both ends of the range 0..MAX_PROGRESS, so there are 24 stages for the 23 steps.
     */
    public static final int STAGE_COUNT = MAX_PROGRESS + 1;
    public static final IntegerProperty Progress = IntegerProperty.create("progress", 0, MAX_PROGRESS);

    public BlockProgress(BlockBehaviour.Properties prop) {
        super(prop);
        this.registerDefaultState(this.stateDefinition.any().setValue(Progress, 0));
    }


    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(Progress);
    }
}
