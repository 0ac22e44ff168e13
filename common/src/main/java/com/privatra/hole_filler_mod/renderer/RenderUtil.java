/*
 * Draws ghost copies of block states at chosen positions by turning each position and state into a
 * moving-block render state and submitting it to a SubmitNodeCollector. The RenderBlock and
 * RenderMultipleBlocks overloads that take a pose stack pair each position with a state and pass
 * the list to PrepareMatrix. PrepareMatrix shifts the pose by the negated view point, then shifts
 * each block by its position, a centring offset and the shared scale. _RenderBlock then builds the
 * render state through CreateMovingBlock. The scale is static state shared by all callers, and
 * PrepareMatrix puts it back to 1 when it finishes, so a caller that wants another size must call
 * SetScale before every render call.
 */
package com.privatra.hole_filler_mod.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class RenderUtil {


    final static RandomSource rnd = RandomSource.create(1);

    /**
     * Scale applied to every block drawn by the next PrepareMatrix call; it stays in effect only
     * until that call ends.
     */
    private static Vec3 Scale = new Vec3(1, 1, 1);

    public static void SetScale(Vec3 vec) {
        Scale = vec;
    }
    public static void SetScale(float x, float y, float z) {
        Scale = new Vec3(x, y, z);
    }
    public static void SetScale(float xyz) {
        Scale = new Vec3(xyz, xyz ,xyz);
    }

    public static void ResetScale() {
        SetScale(1);
    }

    private static RenderType LocalRenderType = RenderTypes.solidMovingBlock();

    public static void SetRenderType(RenderType type){
        LocalRenderType = type;
    }

    public static void ResetRenderType() {
        LocalRenderType = RenderTypes.solidMovingBlock();
    }

    private static Minecraft MC() { return Minecraft.getInstance(); }
    private static ClientLevel Level() { return MC().level; }

    public static Vec3 CameraPos() { return MC().gameRenderer.mainCamera().position(); }

    private static Font Font() { return MC().font; }

    private static RandomSource FixedRandom() {
        return rnd;
    }

    // Block
    public static void RenderBlock(Vec3 source, BlockState blockState, Vec3i pos) {

    }

    public static void RenderBlock(PoseStack matrix, SubmitNodeCollector nodeCollector, Vec3 source, BlockState blockState, Vec3i pos) {
        PrepareMatrix(matrix, nodeCollector, source, Arrays.asList(new BlockPosPair(pos, blockState)));
    }

    public static void RenderBlock(PoseStack matrix, Vec3 source, BlockPosPair pair) {

    }

    public static void RenderBlock(PoseStack matrix, SubmitNodeCollector nodeCollector, Vec3 source, BlockPosPair pair) {
        PrepareMatrix(matrix, nodeCollector, source, Arrays.asList(pair));
    }

    // Multiple Blocks
    public static void RenderMultipleBlocks(Vec3 source, List<Vec3i> positions, Function<Vec3i, BlockState> GetBlockState) {

    }

    public static void RenderMultipleBlocks(PoseStack matrix, SubmitNodeCollector nodeCollector, Vec3 source, List<Vec3i> positions, Function<Vec3i, BlockState> GetBlockState) {
        // Each position asks GetBlockState for its state; a null result is kept in the pair and
        // skipped later by PrepareMatrix.
        List<BlockPosPair> pairs = positions.stream().map(c -> new BlockPosPair(c, GetBlockState.apply(c))).toList();
        PrepareMatrix(matrix, nodeCollector, source, pairs);
    }

    public static void RenderMultipleBlocks(Vec3 source, List<Vec3i> positions, BlockState blockState) {

    }

    public static void RenderMultipleBlocks(PoseStack matrix, SubmitNodeCollector nodeCollector, Vec3 source, List<Vec3i> positions, BlockState blockState) {
        // Every position gets the same state, so a null blockState means nothing from this call is
        // drawn.
        List<BlockPosPair> pairs = positions.stream().map(c -> new BlockPosPair(c, blockState)).toList();
        PrepareMatrix(matrix, nodeCollector, source, pairs);
    }

    public static void RenderText(PoseStack matrix, Vec3 source, String text, Vec3 pos, int combinedLight) {

    }


    /**
     * The whole batch shares one outer push and pop for the view shift, while each block gets its
     * own inner push and pop so its translate and scale do not leak into the next one; a block
     * ends up at pos minus view in the incoming pose space.
     */
    private static void PrepareMatrix(PoseStack matrix, SubmitNodeCollector nodeCollector, Vec3 view, List<BlockPosPair> pairs) {

        SetRenderType(RenderTypes.translucentMovingBlock());

        matrix.pushPose();

        matrix.translate(-view.x(), -view.y() , -view.z());

        // Offset that keeps the scaled cube centred on its cell: with Scale 1.01, scaleDif is 0.01
        // and halfDif is -0.005, so after translating by -0.005 and scaling by 1.01 the unit cube
        // spans -0.005 to 1.005, still centred at 0.5.
        var scaleDif = Scale.subtract(1,1,1);
        var halfDif = scaleDif.multiply(-0.5,-0.5,-0.5);

        for (int i = 0; i < pairs.size(); i++) {
            var pair = pairs.get(i);
            // Null pairs or null states are skipped, which lets callers mark positions they do not
            // want drawn by returning null.
            if(pair == null || pair.state == null)
                continue;

            matrix.pushPose();
            var p = pair.pos;
            matrix.translate(p.getX(), p.getY(), p.getZ());
            matrix.translate(halfDif.x, halfDif.y, halfDif.z);
            matrix.scale((float)Scale.x, (float)Scale.y, (float)Scale.z);

            _RenderBlock(matrix, nodeCollector, pair.state, p);

            matrix.popPose();
        }
        // The scale goes back to 1 after every batch, so a SetScale call only affects the one
        // render call that follows it.
        ResetScale();
        matrix.popPose();
    }

    private static void _RenderBlock(PoseStack matrix, SubmitNodeCollector nodeCollector, BlockState blockState, Vec3i pos) {
        BlockPos blockPos = new BlockPos(pos);

        MovingBlockRenderState renderState = CreateMovingBlock(blockPos, blockState);
        // A null render state means there is no client level or no state, and the block is dropped
        // without a submit.
        if (renderState == null) {
            return;
        }

        nodeCollector.submitMovingBlock(matrix, renderState, 0);
    }

    private static MovingBlockRenderState CreateMovingBlock(BlockPos blockPos, BlockState blockState) {
        ClientLevel level = Level();
        if (level == null || blockState == null) {
            return null;
        }

        MovingBlockRenderState renderState = new MovingBlockRenderState();
        renderState.randomSeedPos = blockPos;
        renderState.blockPos = blockPos;
        renderState.blockState = blockState;
        // Biome, lighting and light engine are read from the current client level at blockPos, so
        // the ghost takes its surroundings from the spot where it is drawn.
        renderState.biome = level.getBiome(blockPos);
        renderState.cardinalLighting = level.cardinalLighting();
        renderState.lightEngine = level.getLightEngine();
        return renderState;
    }

    // Pairs a position with the block state to draw there
    private static class BlockPosPair {
        public Vec3i pos;
        public BlockState state;

        public BlockPosPair(Vec3i _pos, BlockState blockState) {
            pos = _pos;
            state = blockState;
        }
    }
}
