// Stand-in for Minecraft's RenderType: a named drawing mode, kept only so recorded submits say which one was asked for.
package net.minecraft.client.renderer.rendertype;

public final class RenderType {
    private final String name;

    public RenderType(String name) { this.name = name; }

    public String name() { return name; }

    @Override public String toString() { return name; }
}
