/*
 * Restricts what each pack slot will accept according to the slot's index in its container.
 */
package com.privatra.hole_filler_mod.container;

import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.data.PackInventory;
import com.privatra.hole_filler_mod.items.ItemInventorySync;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PackSlot extends Slot {

    public PackSlot(Container inventory, int index, int xPos, int yPos) {
        super(inventory, index, xPos, yPos);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Position within the backing container, not within the whole menu.
        int localIndex = getContainerSlot();

        // Index 8 is tested before the range check, so it takes only an inventory-sync item even
        // if 8 lies inside SLOT_COUNT.
        if (localIndex == 8) {
            return !stack.isEmpty() && stack.getItem() instanceof ItemInventorySync;
        }

        // Every other slot accepts an empty stack or the throwable at the same position in
        // ModItems.Throwables(). Indices outside the range accept nothing.
        if (localIndex >= 0 && localIndex < PackInventory.SLOT_COUNT) {
            Item expected = ModItems.Throwables().get(localIndex);
            return stack.isEmpty() || stack.getItem() == expected;
        }

        return false;
    }
}
