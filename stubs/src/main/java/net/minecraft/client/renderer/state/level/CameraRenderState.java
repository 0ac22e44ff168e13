// Stand-in for Minecraft's CameraRenderState: the camera position of the frame being collected.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = new Vec3(0, 0, 0);
}
