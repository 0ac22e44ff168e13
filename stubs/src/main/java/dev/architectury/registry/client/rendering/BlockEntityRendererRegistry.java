// Stand-in for Architectury's BlockEntityRendererRegistry: records the renderer provider of each block-entity type and builds the renderers.
package dev.architectury.registry.client.rendering;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRendererRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> RENDERERS = new HashMap<>();

    private BlockEntityRendererRegistry() {
    }

    public static <T extends BlockEntity> void register(BlockEntityType<T> type, BlockEntityRendererProvider<? super T, ?> provider) {
        // Only stored here; Architectury hands the provider on to the game's table of block-entity
        // renderers.
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    // Builds a new renderer for the type with a fresh context, or null when none is registered.
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T, ?> create(BlockEntityType<T> type) {
        BlockEntityRendererProvider<? super T, ?> provider = (BlockEntityRendererProvider<? super T, ?>) PROVIDERS.get(type);
        return provider == null ? null : (BlockEntityRenderer<T, ?>) provider.create(new BlockEntityRendererProvider.Context());
    }

    // Host side: the renderer for the type, built on first use and kept; null when none is registered.
    @SuppressWarnings("unchecked")
    public static BlockEntityRenderer<BlockEntity, BlockEntityRenderState> getRenderer(BlockEntityType<?> type) {
        if (!PROVIDERS.containsKey(type)) {
            return null;
        }
        return (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) RENDERERS.computeIfAbsent(type, t -> create(t));
    }

    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> getProviders() {
        return Map.copyOf(PROVIDERS);
    }

    public static void clear() {
        PROVIDERS.clear();
        RENDERERS.clear();
    }
}
