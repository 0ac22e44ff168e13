/*
 * Opens the screen for a filler item: the stack supplies the title and the filler type chooses
 * which menu class createMenu builds. Both come in through the constructor and are fixed for the
 * provider's lifetime.
 */
package com.privatra.hole_filler_mod.container;

import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.menu.FillerMenuChoice;
import com.privatra.hole_filler_mod.menu.FillerMenuDark;
import com.privatra.hole_filler_mod.menu.FillerMenuLava;
import com.privatra.hole_filler_mod.menu.FillerMenuLight;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.menu.FillerMenuSlice;
import com.privatra.hole_filler_mod.menu.FillerMenuSmart;
import com.privatra.hole_filler_mod.menu.FillerMenuWater;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class FillerMenuProvider implements MenuProvider {
    public final ItemStack stack;
    /**
     * Type chosen at construction, and the only input that decides which menu is opened.
     */
    FillerType fillerType;

    public FillerMenuProvider(ItemStack stack, FillerType fillerType)
    {
        this.stack = stack;
        this.fillerType = fillerType;
    }

    @Override
    public Component getDisplayName() {
        // The title follows the stack's hover name, so a renamed item shows its custom name.
        return this.stack.getHoverName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInv, Player player) {
        return switch (fillerType) {
            case Basic -> new FillerMenuSimple(containerId, playerInv);
            case Choice -> new FillerMenuChoice(containerId, playerInv);
            case Smart -> new FillerMenuSmart(containerId, playerInv);
            case Water -> new FillerMenuWater(containerId, playerInv);
            case Lava -> new FillerMenuLava(containerId, playerInv);
            case Light -> new FillerMenuLight(containerId, playerInv);
            case Dark -> new FillerMenuDark(containerId, playerInv);
            case Slice -> new FillerMenuSlice(containerId, playerInv);
            default -> null;
        };
    }
}
