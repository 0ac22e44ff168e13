package com.privatra.hole_filler_mod.menu;

import com.privatra.hole_filler_mod.container.PackSlot;
import com.privatra.hole_filler_mod.core.ModMenus;
import com.privatra.hole_filler_mod.data.PackInventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The pack's nine slots (menu slots 0 to 8) followed by the player's inventory (27 main slots,
 * then the 9 hotbar slots). On the server the pack slots sit on a PackInventory, which writes
 * every change back into the pack stack.
 */
public class PackMenu extends AbstractContainerMenu {
    static final int SLOT_SIZE = 18;
    static final int PACK_Y = 18;
    static final int INVENTORY_Y = 50;
    static final int HOTBAR_Y = 108;

    final Container packContainer;

    /**
     * quickMoveStack relies on this slot order: 0 to 8 are the pack, 9 to 35 the main inventory
     * and 36 to 44 the hotbar.
     */
    PackMenu(int containerId, Inventory playerInventory, Container packContainer) {
        super(ModMenus.pack_menu.get(), containerId);
        this.packContainer = packContainer;

        for (int i = 0; i < PackInventory.SLOT_COUNT; i++) {
            // Slots sit 18 pixels apart from x 8, so pack slot 8 is at x 152.
            addSlot(new PackSlot(packContainer, i, 8 + i * SLOT_SIZE, PACK_Y));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 0 to 8 are the hotbar, so the main rows start at 9. For
                // example row 1, column 2 is index 20, at x 44 and y 68.
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 8 + col * SLOT_SIZE, INVENTORY_Y + row * SLOT_SIZE));
            }
        }

        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * SLOT_SIZE, HOTBAR_Y));
        }
    }

    public static PackMenu createContainerServerSide(int containerId, Inventory playerInventory, PackInventory packInventory, ItemStack packStack) {
        // The pack stack is already held by packInventory, which saves into it.
        return new PackMenu(containerId, playerInventory, packInventory);
    }

    /**
     * The client's pack slots start empty; their contents come from the server's menu.
     */
    public static PackMenu createContainerClientSide(int containerId, Inventory playerInventory) {
        return new PackMenu(containerId, playerInventory, new SimpleContainer(PackInventory.SLOT_COUNT));
    }

    /**
     * Moves a pack item into the player's inventory, or a player item into the pack slot that
     * accepts it. Pack items stack to 1, so only empty slots are used.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot source = getSlot(index);
        ItemStack stack = source.getItem();
        if (stack.isEmpty())
            return ItemStack.EMPTY;

        // A pack item can go to any empty player slot. A player item can only go to a pack slot,
        // where PackSlot.mayPlace picks the one that fits.
        boolean fromPack = index < PackInventory.SLOT_COUNT;
        int start = fromPack ? PackInventory.SLOT_COUNT : 0;
        int end = fromPack ? slots.size() : PackInventory.SLOT_COUNT;

        for (int i = start; i < end; i++) {
            Slot target = getSlot(i);
            if (!target.hasItem() && target.mayPlace(stack)) {
                // The whole stack moves into one empty slot and the source is emptied, so nothing
                // is split or merged.
                ItemStack moved = stack.copy();
                target.set(moved);
                source.set(ItemStack.EMPTY);
                return moved;
            }
        }

        // No empty slot accepted the item, so nothing moved.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return packContainer.stillValid(player);
    }
}
