// Stand-in for Minecraft's BlockEntityRenderer: extracts a render state from a block entity, then submits drawing from it.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    /** Base extraction: the block entity's position and state. */
    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // Ignores breakProgress; Minecraft's base extraction also stores it along with the light
        // level.
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
    }

    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);

    default boolean shouldRenderOffScreen() { return false; }

    default int getViewDistance() { return 64; }

    /** Within the view distance of the camera (measured from the block's centre). */
    default boolean shouldRender(T blockEntity, Vec3 cameraPos) {
        BlockPos p = blockEntity.getBlockPos();
        double dx = p.getX() + 0.5 - cameraPos.x, dy = p.getY() + 0.5 - cameraPos.y, dz = p.getZ() + 0.5 - cameraPos.z;
        double d = getViewDistance();
        return dx * dx + dy * dy + dz * dz < d * d;
    }
}
