/*
 * A vein block that, on an empty-handed use on the server, flood-fills its connected vein through
 * BlockVein.GetVein and calls Cure with the player on the TileFillerBase of every controller it
 * finds.
 */
package com.privatra.hole_filler_mod.block;

import com.privatra.hole_filler_mod.tiles.TileFillerBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockCuring extends BlockVein{

    public BlockCuring(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState blockState, Level level, BlockPos blockPos, Player player, InteractionHand interactionHand, BlockHitResult blockHitResult) {
        if(!level.isClientSide()){
            if (stack.isEmpty()){
                CureVein(level, blockPos, player);
            }
        }
        // Returns SUCCESS on both sides and for any held item, though only an empty hand on the
        // server cures.
        return InteractionResult.SUCCESS;
    }

    void CureVein(Level level, BlockPos blockPos, Player player){
        VeinResult result = GetVein(level, blockPos);
        if (result == null){
            return;
        }

        result.controllers.forEach(f -> {
            // The cast assumes each controller position holds a TileFillerBase; positions with no
            // block entity are skipped by the null check.
            TileFillerBase te = ((TileFillerBase)level.getBlockEntity(new BlockPos(f)));

            if (te != null){
                te.Cure(player);
            }
        });
    }
}
