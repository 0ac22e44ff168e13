// Stand-in for Minecraft's CreativeModeTab: a titled tab with an icon, listing every registered item whose properties named it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private ItemStack iconItem;

    public CreativeModeTab(Component title, Supplier<ItemStack> icon) { this.title = title; this.icon = icon; }

    public Component getDisplayName() { return title; }

    public ItemStack getIconItem() {
        if (iconItem == null) iconItem = icon.get();
        return iconItem;
    }

    /**
     * Rebuilt on each call from the item registry; the game fills this list from the tab's display
     * generator and leaves it empty until contents are built.
     */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM)
            if (item.tab != null && item.tab.get() == this) out.add(new ItemStack(item));
        return out;
    }

    @Override public String toString() { return "CreativeModeTab{" + title.getString() + "}"; }
}
