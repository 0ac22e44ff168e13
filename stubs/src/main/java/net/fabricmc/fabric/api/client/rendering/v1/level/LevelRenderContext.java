// Stand-in for Fabric API's LevelRenderContext: what a COLLECT_SUBMITS listener gets (pose stack and submit collector).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;

public interface LevelRenderContext {
    PoseStack poseStack();

    SubmitNodeCollector submitNodeCollector();
}
