/*
 * Maps filler types to their item stacks and chat color codes, and maps items back to filler
 * types. The item lookup falls back to Basic, so GetColor(Item) on any non-filler item yields
 * Basic's code.
 */
package com.privatra.hole_filler_mod.util;

import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.data_types.FillerType;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FillerInfo {
    /**
     * Builds a fresh single-item stack for the type's registered item; any unlisted type gives
     * ItemStack.EMPTY.
     */
    public static ItemStack GetStack(FillerType type) {
        switch (type) {
            case Basic:
                return new ItemStack(ModItems.filler.get());
            case Choice:
                return new ItemStack(ModItems.filler_choice.get());
            case Smart:
                return new ItemStack(ModItems.filler_smart.get());
            case Water:
                return new ItemStack(ModItems.filler_water.get());
            case Lava:
                return new ItemStack(ModItems.filler_lava.get());
            case Light:
                return new ItemStack(ModItems.filler_light.get());
            case Dark:
                return new ItemStack(ModItems.filler_dark.get());
            case Slice:
                return new ItemStack(ModItems.filler_slice.get());
            default:
                return ItemStack.EMPTY;
        }
    }

    /**
     * Returns a Minecraft section-sign formatting code to put in front of text; Choice and Slice
     * share the same code, and unlisted types get the default code.
     */
    public static String GetColor(FillerType filler) {
        switch (filler) {
            case Basic:
                return "§a";
            case Choice:
                return "§6";
            case Smart:
                return "§b";
            case Water:
                return "§9";
            case Lava:
                return "§4";
            case Light:
                return "§e";
            case Dark:
                return "§5";
            case Slice:
                return "§6";
            default:
                return "§0";
        }
    }

    /**
     * Compares by identity against each registered filler item in turn.
     */
    public static FillerType GetFillerType(Item item) {
        if (item == ModItems.filler.get()) {
            return FillerType.Basic;
        } else if (item == ModItems.filler_choice.get()) {
            return FillerType.Choice;
        } else if (item == ModItems.filler_smart.get()) {
            return FillerType.Smart;
        } else if (item == ModItems.filler_water.get()) {
            return FillerType.Water;
        } else if (item == ModItems.filler_lava.get()) {
            return FillerType.Lava;
        } else if (item == ModItems.filler_light.get()) {
            return FillerType.Light;
        } else if (item == ModItems.filler_dark.get()) {
            return FillerType.Dark;
        } else if (item == ModItems.filler_slice.get()) {
            return FillerType.Slice;
        } else {
            // Unknown items, including ones that are not fillers at all, are treated as Basic.
            return FillerType.Basic;
        }
    }

    /**
     * Example: a filler_light item resolves to Light and so returns Light's code.
     */
    public static String GetColor(Item item) {
        return GetColor(GetFillerType(item));
    }
}
