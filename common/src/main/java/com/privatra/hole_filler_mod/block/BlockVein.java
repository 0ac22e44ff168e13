/*
 * Breaking any vein block removes the whole connected vein. A flood fill collects every linked
 * BlockVein position and, as a side effect, the positions that are also BlockFillerBase
 * controllers. Unless the player check fails, each controller's TileFillerBase drops its contents
 * at the player; then every collected position is set to air. BlockCuring reuses GetVein to reach
 * the same controllers.
 */
package com.privatra.hole_filler_mod.block;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.tiles.TileFillerBase;
import com.privatra.hole_filler_mod.util.FloodFill;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class BlockVein extends Block {
    public BlockVein(BlockBehaviour.Properties properties) {
        // A strength of 0.03 with no separate blast resistance makes vein blocks break almost
        // instantly.
        super(properties.strength(0.03f));
    }

    @Override
    public @NotNull BlockState playerWillDestroy(Level worldIn, BlockPos pos, BlockState state, Player player) {
        // The result of super is ignored, and the incoming state is returned instead.
        super.playerWillDestroy(worldIn, pos, state, player);

        if (!worldIn.isClientSide()){
            DestroyVein(worldIn, pos, player);
        }

        return state;
    }

    VeinResult GetVein(Level level, Vec3i vec){
        List<Vec3i> controllers = new ArrayList<>();

        // The Include predicate accepts only BlockVein positions and records controllers while the
        // fill runs, so the controllers list is complete only after Go returns; a controller must
        // also be a BlockVein to be found.
        FloodFill floodFill = new FloodFill.Builder(vec, 30000)
                .Include((list, v) -> {
                    BlockPos pos = new BlockPos(v);
                    BlockState state = level.getBlockState(pos);
                    Block block = state.getBlock();

                    if (block instanceof BlockVein) {
                        if (block instanceof BlockFillerBase){
                            controllers.add(v);
                        }

                        return true;
                    }
                    return false;
                })
                .Build();

        List<Vec3i> vein = floodFill.Go();

        return new VeinResult(vein, controllers);
    }

    void DestroyVein(Level level, Vec3i vec, Player player){
        VeinResult veinResult = GetVein(level, vec);

        // Contents are dropped before the loop below turns the positions to air, while the
        // controllers' block entities are still in the world.
        if (!H.IsCreative(player)){
            InformControllersToDropContents(level, veinResult.controllers, player);
        }

        veinResult.vein.forEach(x -> {
            BlockPos pos = new BlockPos(x);
            // The vein list includes the broken block and the controllers, so they are set to air
            // along with the rest.
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        });
    }

    void InformControllersToDropContents(Level level, List<Vec3i> controllerPosList, Player player){
        controllerPosList.forEach(x -> {
            BlockPos pos = new BlockPos(x);
            BlockEntity te = level.getBlockEntity(pos);

            if (te instanceof  TileFillerBase tile){
                tile.DropContentsAtPlayer(level, pos, player);
            }
        });
    }

    /**
     * Holds the two lists from one GetVein call: every connected vein position and the subset that
     * are controllers.
     */
    class VeinResult{
        public List<Vec3i> vein;
        public List<Vec3i> controllers;

        public VeinResult(List<Vec3i> vein, List<Vec3i> controllers){
            this.vein = vein;
            this.controllers = controllers;
        }
    }
}
