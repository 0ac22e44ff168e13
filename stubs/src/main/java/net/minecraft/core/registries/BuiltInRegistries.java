// Stand-in for Minecraft's BuiltInRegistries: the game's registries; vanilla blocks, items and the chest block entity type are entered on first use.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = make(Registries.BLOCK);
    public static final Registry<Item> ITEM = make(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = make(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);

    // Blocks and Items build their vanilla entries without touching this class, so the order of first use does not matter.
    static {
        Blocks.VANILLA.forEach((name, block) -> BLOCK.register(Identifier.withDefaultNamespace(name), block));
        Items.VANILLA.forEach((name, item) -> ITEM.register(Identifier.withDefaultNamespace(name), item));
        // Only the chest block entity type is entered, and the entity type, menu and creative tab
        // registries start empty, whereas the game fills every registry with its vanilla entries
        // during bootstrap.
        BLOCK_ENTITY_TYPE.register(Identifier.withDefaultNamespace("chest"), BlockEntityType.CHEST);
    }

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = new Registry<>(key);
        BY_KEY.put(key, r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = (Registry<T>) BY_KEY.get(key);
        if (r == null) throw new IllegalArgumentException("No built-in registry " + key);
        return r;
    }
}
