package com.privatra.hole_filler_mod.block;

import com.privatra.hole_filler_mod.tiles.TileFillerBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The block a thrown filler places at its impact point. Its block entity fills and cures the hole,
 * and as part of the vein it is the vein's controller.
 */
public class BlockFillerBase extends BlockVein implements EntityBlock {

    public BlockFillerBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileFillerBase(blockPos, blockState);
    }

    /**
     * Ticks on both sides: the tile fills only on the server, but curing also ticks on the client.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState blockState, BlockEntityType<T> blockEntityType) {
        // No check is made on the state's block here, and subclasses such as BlockFillerLight
        // inherit this ticker unchanged.
        return TileFillerBase::tick;
    }
}
