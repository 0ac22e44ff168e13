// Stand-in for Minecraft's TorchBlock: a thin stick standing on the floor.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's torch, it stays placed without support and gives off no particles.
 */
public class TorchBlock extends Block {
    private static final VoxelShape SHAPE = box(6, 0, 6, 10, 10, 10);

    public TorchBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) { return SHAPE; }
}
