/*
 * Opens the pack item's storage screen on the server. The menu's contents are read from the stack
 * each time the screen opens, and the stack also gives the title.
 */
package com.privatra.hole_filler_mod.container;

import com.privatra.hole_filler_mod.data.PackInventory;
import com.privatra.hole_filler_mod.items.ItemPack;
import com.privatra.hole_filler_mod.menu.PackMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class PackProvider implements MenuProvider {
    public final ItemStack stack;
    private ItemPack packItem;

    public PackProvider(ItemPack item, ItemStack stack)
    {
        this.stack = stack;
        this.packItem = item;
    }

    @Override
    public Component getDisplayName() {
        // The title follows the stack's hover name, so a renamed pack shows its custom name.
        return this.stack.getHoverName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInv, Player player) {

        // A PackInventory is rebuilt from the stack on every open, and the same stack is passed
        // along with it to the menu.
        return PackMenu.createContainerServerSide(
                containerId,
                playerInv,
                PackInventory.FromStack(stack),
                stack);
    }
}
