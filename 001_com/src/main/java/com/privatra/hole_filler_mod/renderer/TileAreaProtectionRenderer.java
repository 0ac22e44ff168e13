package com.privatra.hole_filler_mod.renderer;

import com.privatra.hole_filler_mod.block.BlockAreaProtection;
import com.privatra.hole_filler_mod.data_types.ProtectedAreaInfo;
import com.privatra.hole_filler_mod.tiles.TileAreaProtection;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

public class TileAreaProtectionRenderer implements BlockEntityRenderer<TileAreaProtection, BlockEntityRenderState> {

    BlockEntityRendererProvider.Context context;

    public TileAreaProtectionRenderer(BlockEntityRendererProvider.Context ctx) {
        context = ctx;
    }

    private static class AreaProtectionRenderState extends BlockEntityRenderState {
        BlockPos centre;
        int blockRadius;
        BlockState blockState;
        int upgradeLevel;
        boolean hasData = false;

        void applyFrom(TileAreaProtection blockEntity) {
            // With no entity or level the snapshot is marked empty, so submit draws nothing rather
            // than stale data.
            if (blockEntity == null || blockEntity.getLevel() == null) {
                this.hasData = false;
                return;
            }
            this.centre = blockEntity.getBlockPos();
            this.blockState = blockEntity.getBlockState();
            this.upgradeLevel = blockState.getValue(BlockAreaProtection.LEVEL);
            // Half width grows in whole steps with the upgrade level: level 0 gives one step,
            // level 2 gives three.
            this.blockRadius = (upgradeLevel + 1) * ProtectedAreaInfo.INCREASE_HALF_EXTENTS;
            this.hasData = true;
        }
    }

    @Override
    public BlockEntityRenderState createRenderState() {
        return new AreaProtectionRenderState();
    }

    @Override
    public void submit(BlockEntityRenderState renderState, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        if (!(renderState instanceof AreaProtectionRenderState areaState)) {
            return;
        }
        if (!areaState.hasData) {
            return;
        }

        int packedOverlay = 0;

        poseStack.pushPose();
        // Moves the origin to the block's centre so the outline box is symmetric around it.
        poseStack.translate(0.5, 0.5, 0.5);

        // The extra half block reaches the outer faces of the edge cells: radius 4 spans -4.5 to
        // 4.5, nine blocks wide.
        float scaleH = areaState.blockRadius + 0.5f;
        float scaleVNeg = -ProtectedAreaInfo.HEIGHT_HALF_EXTENTS - 0.5f;
        float scaleVPos = ProtectedAreaInfo.HEIGHT_HALF_EXTENTS + 0.5f;

        var renderType = RenderTypes.lines();

        nodeCollector.submitShapeOutline(poseStack, Shapes.box(-scaleH, scaleVNeg, -scaleH, scaleH, scaleVPos, scaleH), renderType, 0xFFFFFF00, 2f, false);

        DrawBarrierForPlayer(poseStack, nodeCollector, packedOverlay, areaState.centre, areaState.blockRadius);
        
        poseStack.popPose();
    }

    @Override
    public void extractRenderState(TileAreaProtection blockEntity, BlockEntityRenderState renderState, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, renderState, partialTick, cameraPosition, breakProgress);
        ((AreaProtectionRenderState) renderState).applyFrom(blockEntity);
    }

    void DrawBarrierForPlayer(PoseStack poseStack, SubmitNodeCollector nodeCollector, int overlay, BlockPos centre, int radius) {
        
        Player player = Minecraft.getInstance().player;

        if (player == null) {
            return;
        }

        // Only a 17-block cube around the player is scanned, 4913 cells per frame.
        int renderRadius = 8;

        BlockPos playerManhattan = player.blockPosition().subtract(centre);

        // Uses the same inclusive bounds as the walls, so standing in a wall or floor cell counts
        // as inside.
        boolean isPlayerInside = Math.abs(playerManhattan.getX()) <= radius && Math.abs(playerManhattan.getZ()) <= radius && Math.abs(playerManhattan.getY()) <= ProtectedAreaInfo.HEIGHT_HALF_EXTENTS;

        // if the player is already inside, don't show any barriers blocks
        if (isPlayerInside) {
            return;
        }

        poseStack.pushPose();

        // Undoes the half-block centring from submit so each barrier block is drawn from its lower
        // corner, on the grid.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        
        for (int i = -renderRadius; i <= renderRadius; i++) {
            for (int j = -renderRadius; j <= renderRadius; j++) {
                for (int k = -renderRadius; k <= renderRadius; k++) {
                    BlockPos checkPos = player.blockPosition().offset(i, j, k);
                    // Checkerboard: only cells with an even coordinate sum are drawn. An odd
                    // negative sum gives -1 in Java, so it is skipped too.
                    boolean everyOther = (checkPos.getX() + checkPos.getY() + checkPos.getZ()) % 2 == 0;

                    if (!everyOther) continue;

                    Vec3i manhattanFromCentre = checkPos.subtract(centre);

                    boolean inHorizontalRange = Math.abs(manhattanFromCentre.getX()) <= radius && Math.abs(manhattanFromCentre.getZ()) <= radius;
                    boolean isShieldWall = (Math.abs(manhattanFromCentre.getX()) == radius || Math.abs(manhattanFromCentre.getZ()) == radius) && inHorizontalRange;
                    boolean inHeight = Math.abs(manhattanFromCentre.getY()) <= ProtectedAreaInfo.HEIGHT_HALF_EXTENTS;
                    // Matches both the bottom and the top layer of the area.
                    boolean isFloor = Math.abs(manhattanFromCentre.getY()) == ProtectedAreaInfo.HEIGHT_HALF_EXTENTS && inHorizontalRange;

                    // inHeight keeps the walls from extending above or below the area.
                    if ((isShieldWall || isFloor) && inHeight) {                        
                        Vec3i translate = checkPos.subtract(centre);
                        poseStack.pushPose();
                        poseStack.translate(translate.getX(), translate.getY(), translate.getZ());
                        // Drawn slightly oversized so it shows over a real block in the same cell.
                        float scale = 1.01F;
                        poseStack.scale(scale, scale, scale);
                        RenderUtil.RenderBlock(poseStack, nodeCollector, Vec3.atLowerCornerOf(checkPos), Blocks.DEEPSLATE_BRICK_WALL.defaultBlockState(), checkPos);
                        poseStack.popPose();
                    }
                }
            }
        }
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // The outline and barriers reach well beyond the block, so they must still draw when the
        // block is off screen.
        return true;
    }

    @Override
    public boolean shouldRender(TileAreaProtection blockEntity, Vec3 cameraPos) {
        if (blockEntity instanceof TileAreaProtection) {
            // Nothing is drawn once displayDuration runs out, nor while the block is not ACTIVE.
            if (blockEntity.displayDuration <= 0) {
                return false;
            }
            return blockEntity.getBlockState().getValue(BlockAreaProtection.ACTIVE);
        }
        return false;
    }

    @Override
    public int getViewDistance() {
        return BlockEntityRenderer.super.getViewDistance();
    }
}
