// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is given when built; here only the font. */
    class Context {
        private final Font font;

        public Context(Font font) { this.font = font; }

        /** Uses the client's font. */
        public Context() { this(Minecraft.getInstance().font); }

        public Font getFont() { return font; }
    }
}
