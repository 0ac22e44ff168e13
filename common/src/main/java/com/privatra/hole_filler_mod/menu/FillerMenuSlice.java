/*
 * A slotless FillerMenuSimple carrying the filler_menu_slice menu type, so the screen registered
 * for that type opens.
 */
package com.privatra.hole_filler_mod.menu;

import com.privatra.hole_filler_mod.core.ModMenus;

import net.minecraft.world.entity.player.Inventory;

public class FillerMenuSlice extends FillerMenuSimple {

    public FillerMenuSlice(int containerId, Inventory playerInventory) {
        super(ModMenus.filler_menu_slice.get(), containerId);
    }
}
