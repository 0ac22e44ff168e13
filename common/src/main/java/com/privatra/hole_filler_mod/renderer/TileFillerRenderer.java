/*
 * Draws a filler block's work in progress from a TileFillerRenderState. First it draws the block
 * at the filler's own position, optionally with a progress overlay. Then it draws every surface
 * position of the hole with the block it is curing into, plus a per-position progress overlay when
 * the player is within 40 blocks. Water fillers show ice and lava fillers show magma in place of
 * the liquid. Each RenderUtil call is preceded by SetScale because RenderUtil resets the scale
 * after every batch.
 */
package com.privatra.hole_filler_mod.renderer;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.block.BlockProgress;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.data_types.CuringState;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.tiles.TileFillerBase;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

// special renderer for fillers

public class TileFillerRenderer implements BlockEntityRenderer<TileFillerBase, BlockEntityRenderState> {

    BlockEntityRendererProvider.Context context;
    public TileFillerRenderer(BlockEntityRendererProvider.Context _context) {
        this.context = _context;
    }

    BlockState waterState = Blocks.ICE.defaultBlockState();
    BlockState lavaState = Blocks.MAGMA_BLOCK.defaultBlockState();

    /**
     * Water and lava override any per-position block; otherwise the curing block at vec is used,
     * and null (no entry or no block) makes RenderUtil skip that position.
     */
    BlockState GetStateToDraw(HashMap<Vec3i, CuringState> stateMap, Vec3i vec, boolean water, boolean lava) {
        if (water)
            return waterState;
        if (lava)
            return lavaState;

        if(stateMap != null && stateMap.containsKey(vec)){
            var block = stateMap.get(vec).block;
            if(block != null)
                return block.defaultBlockState();
        }
        return null;
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public BlockEntityRenderState createRenderState() {
        return new TileFillerRenderState();
    }

    @Override
    public void submit(BlockEntityRenderState renderState,
                       PoseStack poseStack,
                       SubmitNodeCollector nodeCollector,
                       CameraRenderState cameraRenderState) {

        if (!(renderState instanceof TileFillerRenderState rs)) {
            return;
        }
        // Light fillers have no blocks to draw.
        if (rs.fillerType == FillerType.Light)
            return;

        boolean isWater = rs.isWater;
        boolean isLava = rs.isLava;

        Vec3 source = rs.source;
        List<Vec3i> filledPositions = rs.filledPositions;
        HashMap<Vec3i, CuringState> stateMap = rs.curingStates;
        BlockState blockToPlace = rs.blockToPlaceState;

        if (filledPositions == null) {
            return;
        }

        // Choice for the source: ice or magma for liquids, else the extracted block to place, else
        // air.
        BlockState thisState = isWater ? waterState : isLava ? lavaState : blockToPlace != null ? blockToPlace : Blocks.AIR.defaultBlockState();
        Block b = thisState.getBlock();

        // render the source block
        Vec3 renderOrigin = H.PosToVec(rs.blockPos);

        // Slightly oversized so the ghost does not share faces with a real block in the same cell.
        RenderUtil.SetScale(1.001f);
        RenderUtil.RenderBlock(poseStack, nodeCollector, renderOrigin, b.defaultBlockState(), rs.blockPos);

        if (HfmConfig.GetClientData().show_progress_overlay.value) {
            BlockState overlayState = (rs.overlayState != null) ? rs.overlayState : ModBlocks.block_progress.get().defaultBlockState();
            // The overlay is scaled to 1.01, larger than the 1.001 of the block beneath it, so it
            // wraps around that block instead of clashing with its faces.
            RenderUtil.SetScale(1.01f);
            RenderUtil.SetRenderType(RenderTypes.translucentMovingBlock());
            RenderUtil.RenderBlock(poseStack, nodeCollector, renderOrigin, overlayState, rs.blockPos);
        }

        // render the other positions block
        RenderUtil.SetScale(1.001f);
        // The source position is excluded here because it was already drawn above with its own
        // block.
        RenderUtil.RenderMultipleBlocks(poseStack, nodeCollector, renderOrigin, filledPositions, (v) -> {
            if(v != null && !v.equals(rs.blockPos))
                return GetStateToDraw(stateMap, v, isWater, isLava);
            else
                return null;
        });

        float distance = 0;
        try {
            // Without a player the lookup throws, the error is swallowed and distance stays 0, so
            // the overlay is still drawn.
            distance = (float) Minecraft.getInstance().player.position().distanceTo(source);
        } catch (Throwable ignored) {}
        if (Objects.requireNonNull(HfmConfig.GetClientData()).show_progress_overlay.value && distance < 40) {
            RenderUtil.SetScale(1.01f);
            RenderUtil.SetRenderType(RenderTypes.translucentMovingBlock());
            RenderUtil.RenderMultipleBlocks(poseStack, nodeCollector, renderOrigin, filledPositions, pos ->
            {
                if(pos == null || pos.equals(rs.blockPos)) {
                    return null;
                }

                float progress = rs.getProgress(pos);
                // Same stage mapping as for the source: progress 0.5 picks half of STAGE_COUNT,
                // truncated, and progress 1 is capped at MAX_PROGRESS.
                int segment = (int) (progress * BlockProgress.STAGE_COUNT);
                segment = Math.min(segment, BlockProgress.MAX_PROGRESS);

                return ModBlocks.block_progress.get()
                        .defaultBlockState()
                        .setValue(BlockProgress.Progress, segment);
            });
        }

    }

    // Create a blueprint for rendering later
    @Override
    public void extractRenderState(TileFillerBase blockEntity,
                                   BlockEntityRenderState renderState,
                                   float partialTick,
                                   Vec3 cameraPosition,
                                   ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, renderState, partialTick, cameraPosition, breakProgress);
        ((TileFillerRenderState) renderState).applyFrom(blockEntity);
    }

    @Override
    public int getViewDistance() {
        // Fixed render distance for filler block entities, returned in place of the interface
        // default.
        return 90;
    }
}
