/*
 * Holds what the filler renderer needs for one frame, taken from a filler block entity by
 * applyFrom. That covers the filler type flags, the source position, the hole's client surface
 * positions and curing states, a progress overlay state and the block to show at the source. Any
 * exception while reading stops filling in the remaining fields without failing the frame.
 * getProgress and copy then work from whatever was gathered.
 */
package com.privatra.hole_filler_mod.renderer;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.block.BlockProgress;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.data_types.ActiveHole;
import com.privatra.hole_filler_mod.data_types.CuringState;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.tiles.TileFillerBase;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class TileFillerRenderState extends BlockEntityRenderState {

    public FillerType fillerType;
    public boolean isWater;
    public boolean isLava;
    public Vec3 source;
    public List<Vec3i> filledPositions;
    public HashMap<Vec3i, CuringState> curingStates;
    public BlockState overlayState;
    public BlockState blockToPlaceState;

    public TileFillerRenderState() {}

    public TileFillerRenderState(TileFillerBase te) {
        applyFrom(te);
    }

    public void applyFrom(TileFillerBase te) {
        if (te == null)
            return;

        try {
            fillerType = te.GetFillerType();
            isWater = fillerType == FillerType.Water;
            isLava  = fillerType == FillerType.Lava;
            source = H.PosToVec(te.getBlockPos());

            ActiveHole hole = te.GetHole();
            // Without a hole the position list and the map are empty rather than null, so the
            // renderer draws only the source block.
            filledPositions = hole != null ? hole.GetClientSurfaceBlocks() : List.of();
            curingStates = hole != null ? hole.GetCuringStates() : new HashMap<>();

            overlayState = ModBlocks.block_progress.get().defaultBlockState();
            try {
                // The source overlay stage comes from hole.sourceProgress, or 1 when there is no
                // hole. The product with STAGE_COUNT is truncated and capped at MAX_PROGRESS, so
                // progress 1 lands on the last stage instead of one past it. If the client config
                // is absent, the exception is swallowed and the overlay keeps its default state.
                if (Objects.requireNonNull(HfmConfig.GetClientData()).show_progress_overlay.value) {
                    float p = (hole != null ? hole.sourceProgress : (1.0f));
                    int pSegment = (int) (p * BlockProgress.STAGE_COUNT);
                    pSegment = Math.min(pSegment, BlockProgress.MAX_PROGRESS);
                    overlayState = overlayState.setValue(BlockProgress.Progress, pSegment);
                }
            } catch (Exception ignored) {
            }

            // source block type
            try {
                BlockPos sourcePos = te.getBlockPos();
                // Order of choice for the source block: the curing state's block at the source,
                // then the block the hole expects there, then GetBlockToPlace; any failure leaves
                // null, which the renderer draws as air.
                blockToPlaceState = te.GetBlockToPlace(sourcePos);

                if(hole != null) {
                    CuringState sourceState = (curingStates != null ? curingStates.get(sourcePos) : null);
                    if (sourceState != null && sourceState.block != null) {
                        blockToPlaceState = sourceState.block.defaultBlockState();
                    } else {
                        BlockState expectedSource = hole.GetExpected(sourcePos);
                        if (expectedSource != null) {
                            Block expectedBlock = expectedSource.getBlock();
                            if (expectedBlock != null)
                                blockToPlaceState = expectedBlock.defaultBlockState();
                        }
                    }
                }
            } catch (Throwable ignored) {
                blockToPlaceState = null;
            }

        } catch (Throwable ignored) {}
    }

    // curing progress at pos, 1 when unknown
    public float getProgress(Vec3i pos) {
        // A missing map or entry counts as fully cured, which the renderer turns into the last
        // overlay stage.
        if (curingStates == null)
            return 1;

        CuringState s = this.curingStates.get(pos);
        if (s == null)
            return 1;

        return s.progress;
    }

    public BlockEntityRenderState copy() {
        // The position list and curing map are shared by reference with this object, so later
        // changes to either show up in both.
        TileFillerRenderState out = new TileFillerRenderState();
        out.fillerType = this.fillerType;
        out.isWater = this.isWater;
        out.isLava = this.isLava;
        out.source = this.source;
        out.filledPositions = this.filledPositions;
        out.curingStates = this.curingStates;
        out.overlayState = this.overlayState;
        out.blockToPlaceState = this.blockToPlaceState;
        return out;
    }
}
