// Stand-in for Minecraft's Camera: sits at the local player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The local player's eye position, or the origin when there is no player. */
    public Vec3 position() {
        return minecraft.player == null ? new Vec3(0, 0, 0) : minecraft.player.getEyePosition(1.0f);
    }
}
