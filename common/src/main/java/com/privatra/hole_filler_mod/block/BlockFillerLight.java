package com.privatra.hole_filler_mod.block;

import com.privatra.hole_filler_mod.tiles.TileFillerLight;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The filler block placed by the Light filler; the same as BlockFillerBase, but with a
 * TileFillerLight, which places light blocks paid for with torches.
 */
public class BlockFillerLight extends BlockFillerBase {

    public BlockFillerLight(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // Only the block entity differs; the ticker from BlockFillerBase is kept.
        return new TileFillerLight(blockPos, blockState);
    }
}
