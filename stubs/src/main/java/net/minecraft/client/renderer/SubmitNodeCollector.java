// Stand-in for Minecraft's SubmitNodeCollector: records each submitted shape outline and moving block with the pose it was submitted under.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SubmitNodeCollector {
    public sealed interface Submit permits ShapeOutline, MovingBlock {
        /** Where the pose put the local origin (camera-relative in a frame from Minecraft.renderFrame). */
        Vec3 translation();
        Vec3 scale();
    }
    public record ShapeOutline(Vec3 translation, Vec3 scale, VoxelShape shape, RenderType renderType, int argb, float lineWidth, boolean flag) implements Submit {}
    public record MovingBlock(Vec3 translation, Vec3 scale, MovingBlockRenderState state, int light) implements Submit {}

    /** Every submit, in order. */
    public final List<Submit> submits = new ArrayList<>();
    /** The camera position of the frame (null outside Minecraft.renderFrame); add it to a translation for world coordinates. */
    public Vec3 camera;

    public void submitShapeOutline(PoseStack poseStack, VoxelShape shape, RenderType renderType, int argb, float lineWidth, boolean flag) {
        submits.add(new ShapeOutline(poseStack.translation(), poseStack.scaling(), shape, renderType, argb, lineWidth, flag));
    }

    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState state, int light) {
        submits.add(new MovingBlock(poseStack.translation(), poseStack.scaling(), state, light));
    }

    /** Host reader: just the moving blocks. */
    public List<MovingBlock> movingBlocks() {
        List<MovingBlock> out = new ArrayList<>();
        for (Submit s : submits) if (s instanceof MovingBlock m) out.add(m);
        return out;
    }

    /** Host reader: just the shape outlines. */
    public List<ShapeOutline> shapeOutlines() {
        List<ShapeOutline> out = new ArrayList<>();
        for (Submit s : submits) if (s instanceof ShapeOutline o) out.add(o);
        return out;
    }
}
