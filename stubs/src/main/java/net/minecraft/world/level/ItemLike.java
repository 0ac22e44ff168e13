// Stand-in for Minecraft's ItemLike: something that has an item (an Item, or a Block through its BlockItem).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
