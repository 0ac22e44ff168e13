// Stand-in for Minecraft's Item: an item type with its stack size, id, name, creative tab and the use hooks the host calls.
package net.minecraft.world.item;

import dev.architectury.registry.registries.RegistrySupplier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** Block -> its BlockItem, filled by the BlockItem constructor. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final ResourceKey<Item> id;
    final RegistrySupplier<CreativeModeTab> tab;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        // The game throws when the properties carry no id; this stub accepts null, and getId then
        // looks the item up in the item registry.
        this.id = properties.id;
        this.tab = properties.tab;
    }

    public static Item byBlock(Block block) {
        Item air = Items.AIR; // makes sure the vanilla block items exist
        return BY_BLOCK.getOrDefault(block, air);
    }

    @Override public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public Identifier getId() { return id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this); }

    public String getDescriptionId() {
        Identifier i = getId();
        return i == null ? "item.unregistered" : "item." + i.getNamespace() + "." + i.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        Identifier i = getId();
        // The game takes the name from its language data alone; this stub gives a fallback built
        // from the id's last path segment, so an untranslated key still shows a readable name.
        return Component.translatableWithFallback(getDescriptionId(), englishName(i == null ? "unregistered" : i.getPath()));
    }

    // "throwable_hole_filler" -> "Throwable Hole Filler".
    static String englishName(String path) {
        StringBuilder b = new StringBuilder();
        for (String w : path.substring(path.lastIndexOf('/') + 1).split("_")) {
            if (w.isEmpty()) continue;
            if (b.length() > 0) b.append(' ');
            b.append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
        }
        return b.toString();
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.NONE; }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { return false; }

    @Override public String toString() { Identifier i = getId(); return i == null ? getClass().getSimpleName() : i.toString(); }

    /** Opaque context handed to tooltip code. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        int maxStackSize = 64;
        ResourceKey<Item> id;
        RegistrySupplier<CreativeModeTab> tab;

        public Properties stacksTo(int n) { this.maxStackSize = n; return this; }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        /** Architectury's addition: the creative tab this item is listed in. */
        public Properties arch$tab(RegistrySupplier<CreativeModeTab> tab) { this.tab = tab; return this; }
    }
}
