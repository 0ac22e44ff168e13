// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block-entity renderer from a context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /** What a renderer is given when built; here only the font. */
    class Context {
        private final Font font;

        public Context(Font font) { this.font = font; }

        /** Uses the client's font. */
        public Context() { this(Minecraft.getInstance().font); }

        public Font getFont() { return font; }
    }
}
