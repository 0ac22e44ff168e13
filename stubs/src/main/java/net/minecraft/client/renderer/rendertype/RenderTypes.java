// Stand-in for Minecraft's RenderTypes: the few render types the code names, one shared instance each.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private RenderTypes() {}

    private static final RenderType LINES = new RenderType("lines");
    private static final RenderType TRANSLUCENT_MOVING_BLOCK = new RenderType("translucent_moving_block");
    private static final RenderType SOLID_MOVING_BLOCK = new RenderType("solid_moving_block");

    public static RenderType lines() { return LINES; }
    public static RenderType translucentMovingBlock() { return TRANSLUCENT_MOVING_BLOCK; }
    public static RenderType solidMovingBlock() { return SOLID_MOVING_BLOCK; }
}
