/*
 * Draws the bounds of a protected area around an area protection block. It always draws a line box
 * around the whole volume. When the local player stands outside the volume, it also draws a
 * checkerboard of ghost wall blocks on the box's sides, top and bottom near the player.
 * extractRenderState copies the block position, state and upgrade level into an
 * AreaProtectionRenderState and derives the horizontal radius, and submit reads only that copy.
 * shouldRender limits drawing to active blocks with a positive display duration.
 */
package com.privatra.hole_filler_mod.renderer;

import com.privatra.hole_filler_mod.block.BlockAreaProtection;
import com.privatra.hole_filler_mod.data_types.ProtectedAreaInfo;
import com.privatra.hole_filler_mod.tiles.TileAreaProtection;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

public class TileAreaProtectionRenderer implements BlockEntityRenderer<TileAreaProtection, BlockEntityRenderState> {

    BlockEntityRendererProvider.Context context;
    public TileAreaProtectionRenderer(BlockEntityRendererProvider.Context _context) {
        this.context = _context;
    }

    /**
     * Snapshot taken at extraction time; hasData stays false until a block entity with a level has
     * been applied, and submit draws nothing while it is false.
     */
    private static class AreaProtectionRenderState extends BlockEntityRenderState {
        BlockPos centre;
        int blockRadius;
        BlockState blockState;
        int upgradeLevel;
        boolean hasData = false;

        void applyFrom(TileAreaProtection te) {
            if (te == null || te.getLevel() == null) {
                hasData = false;
                return;
            }

            centre = te.getBlockPos();
            blockState = te.getBlockState();
            upgradeLevel = blockState.getValue(BlockAreaProtection.LEVEL);
            // The radius grows in steps of INCREASE_HALF_EXTENTS, one step more than the upgrade
            // level: level 0 gives one step, level 2 gives three.
            blockRadius = (upgradeLevel + 1) * ProtectedAreaInfo.INCREASE_HALF_EXTENTS;
            hasData = true;
        }
    }

    @Override
    public BlockEntityRenderState createRenderState() {
        return new AreaProtectionRenderState();
    }

    @Override
    public void submit(BlockEntityRenderState renderState,
                       PoseStack poseStack,
                       SubmitNodeCollector nodeCollector,
                       CameraRenderState cameraRenderState) {

        if (!(renderState instanceof AreaProtectionRenderState rs)) {
            return;
        }
        if (!rs.hasData) {
            return;
        }

        int packedOverlay = 0;

        poseStack.pushPose();

        // Moves the origin to the centre of the protection block, so the box below is symmetric
        // about it.
        poseStack.translate(0.5, 0.5, 0.5);

        // Draw outline around barrier blocks
        float radius = rs.blockRadius + 0.5f;

        // Half a block is added to each half extent so the box edges lie on the outer faces of the
        // boundary cells: with blockRadius 4 the box spans -4.5 to 4.5, enclosing the cells from
        // -4 to 4 around the centre block.
        float minX = -radius;
        float minY = -ProtectedAreaInfo.HEIGHT_HALF_EXTENTS - 0.5f;
        float minZ = -radius;
        float maxX =  radius;
        float maxY =  ProtectedAreaInfo.HEIGHT_HALF_EXTENTS + 0.5f;
        float maxZ =  radius;

        nodeCollector.submitShapeOutline(
                poseStack,
                Shapes.box(minX, minY, minZ, maxX, maxY, maxZ),
                RenderTypes.lines(),
                0xFFFFFF00,
                2.0f,
                false
        );

        // The barrier pass runs inside the same push as the outline, so it has to undo the
        // half-block shift itself.
        DrawBarrierForPlayer(poseStack, nodeCollector, packedOverlay, rs.centre, rs.blockRadius);

        poseStack.popPose();
    }

    // Create a blueprint for rendering later
    @Override
    public void extractRenderState(TileAreaProtection blockEntity,
                                   BlockEntityRenderState renderState,
                                   float partialTick,
                                   Vec3 cameraPosition,
                                   ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, renderState, partialTick, cameraPosition, breakProgress);
        ((AreaProtectionRenderState) renderState).applyFrom(blockEntity);
    }


    // Helpers

    void DrawBarrierForPlayer(PoseStack poseStack, SubmitNodeCollector nodeCollector, int overlay, BlockPos centre, int r) {
        // With no local player there is nothing to measure against, so only the outline is drawn.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null)
            return;

        // get range around player to evaluate blocks
        int renderRadius = 8;

        // ensure that no render is done when the player is inside

        BlockPos playerManhattan = player.blockPosition().subtract(centre);
        // Uses the same inclusive bounds as the barrier cells, within r horizontally and within
        // HEIGHT_HALF_EXTENTS vertically, so a player standing on a wall cell also counts as
        // inside.
        boolean isPlayerInside = Math.abs(playerManhattan.getX()) <= r &&
                                 Math.abs(playerManhattan.getZ()) <= r &&
                                 Math.abs(playerManhattan.getY()) <= ProtectedAreaInfo.HEIGHT_HALF_EXTENTS;

        if(isPlayerInside)
            return;

        // Moves back from the block centre to its lower corner, so offsets between block positions
        // map straight onto whole-cell translations.
        poseStack.pushPose();
        // render-relative
        poseStack.translate(-0.5f, -0.5f, -0.5f);

        // Scans a cube of 17 cells per side around the player (renderRadius 8 each way,
        // inclusive), 4913 positions in all, so only barrier cells near the player are drawn
        // however large the area is.
        for (int i = -renderRadius; i <= renderRadius; i++) {
            for (int j = -renderRadius; j <= renderRadius; j++) {
                for (int k = -renderRadius; k <= renderRadius; k++) {

                    // for every block next to the player
                    BlockPos checkPos = player.blockPosition().offset(i, j, k);

                    // checkerboard pattern so fewer blocks are shown
                    boolean everyOther = (checkPos.getX() + checkPos.getY() + checkPos.getZ()) % 2 == 0;
                    // Java's remainder keeps the sign, so odd negative sums give -1 and are
                    // skipped as well: (1,0,1) with sum 2 is drawn while (-1,0,0) with sum -1 is
                    // not, which keeps the pattern regular across zero.
                    if (everyOther) {

                        // check if the current block is a part of the barrier
                        Vec3i manhattanFromCentre = checkPos.subtract(centre);
                        boolean inHorizontalRange = Math.abs(manhattanFromCentre.getX()) <= r &&
                                                    Math.abs(manhattanFromCentre.getZ()) <= r;
                        // Wall cells are those on the outer ring, where the X or Z offset equals r
                        // exactly; the horizontal range check excludes cells beyond r on the other
                        // axis.
                        boolean isShieldWall = (Math.abs(manhattanFromCentre.getX()) == r ||
                                                Math.abs(manhattanFromCentre.getZ()) == r)
                                               && inHorizontalRange;

                        boolean inHeight = Math.abs(manhattanFromCentre.getY()) <= ProtectedAreaInfo.HEIGHT_HALF_EXTENTS;
                        // Matches both the bottom and the top layer, since the absolute Y offset
                        // equals HEIGHT_HALF_EXTENTS on either side.
                        boolean isFloor = Math.abs(manhattanFromCentre.getY()) == ProtectedAreaInfo.HEIGHT_HALF_EXTENTS &&
                                          inHorizontalRange;

                        // inHeight cuts the walls off at the top and bottom layers; the floor test
                        // already implies it.
                        if ((isShieldWall || isFloor) && inHeight) {
                            Vec3i translate = checkPos.subtract(centre);

                            poseStack.pushPose();
                            poseStack.translate(translate.getX(), translate.getY(), translate.getZ());
                            // Slightly above 1 so the ghost block is not drawn flush with a real
                            // block at the same spot; RenderUtil scales it about the block's centre.
                            RenderUtil.SetScale(1.01f);
                            var blockState = Blocks.DEEPSLATE_BRICK_WALL.defaultBlockState();
                            // Passing the cell's lower corner as the source and the cell itself as
                            // the position makes RenderUtil's two shifts cancel, so the translate
                            // above alone places the block.
                            RenderUtil.RenderBlock(poseStack, nodeCollector, Vec3.atLowerCornerOf(checkPos), blockState, checkPos);
                            poseStack.popPose();
                        }
                    }
                }
            }
        }

        poseStack.popPose();
    }

    // make it visible even if behind player
    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    // Only render when necessary
    @Override
    public boolean shouldRender(TileAreaProtection blockEntity, Vec3 cameraPos) {
        if (blockEntity instanceof TileAreaProtection tap) {
            // A display duration of zero or less hides the area even while the block is active.
            if (tap.displayDuration <= 0)
                return false;

            return tap.getBlockState().getValue(BlockAreaProtection.ACTIVE);
        }
        return false;
    }

    @Override
    public int getViewDistance() {
        return BlockEntityRenderer.super.getViewDistance();
    }
}
