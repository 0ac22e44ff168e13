package com.privatra.hole_filler_mod.menu;

import com.privatra.hole_filler_mod.core.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Menu behind a filler's settings screen. It has no slots; the screen edits the player's options
 * and sends them itself. Each filler type's menu is a subclass carrying its own menu type, so the
 * matching screen opens.
 */
public class FillerMenuSimple extends AbstractContainerMenu {

    /**
     * Uses the plain filler menu type; subclasses pass their own type through the protected
     * constructor.
     */
    public FillerMenuSimple(int containerId, Inventory playerInventory) {
        this(ModMenus.filler_menu_simple.get(), containerId);
    }

    protected FillerMenuSimple(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    /**
     * With no slots there is nothing to move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true, so the server never closes this menu on its own.
        return true;
    }
}
