// Stand-in for Minecraft's GameRenderer: only owns the main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Camera mainCamera;

    public GameRenderer(Minecraft minecraft) { this.mainCamera = new Camera(minecraft); }

    public Camera mainCamera() { return mainCamera; }
}
