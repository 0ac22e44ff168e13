// Stand-in for Minecraft's ModelFeatureRenderer: only the CrumblingOverlay (block-breaking progress) type is needed.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** Break progress shown on a block (0..9). */
    public record CrumblingOverlay(int progress) {}
}
