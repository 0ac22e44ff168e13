/*
 * Supplies the number that range-select item models read for a stack. Pack items get their value
 * from ItemPack.FillAmount, and any other item gets zero.
 */
package com.privatra.hole_filler_mod.fabric.client;

import com.privatra.hole_filler_mod.items.ItemPack;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

/**
 * Item model property that reports the fill amount of packs
 */
public record FillerConditionalModel() implements RangeSelectItemModelProperty
{
    /**
     * The record has no fields, so the unit codec stores no data and always yields this one shared
     * instance. type() returns the same codec, and the client registers it under the "selected"
     * key.
     */
    public static final MapCodec<FillerConditionalModel> MAP_CODEC = MapCodec.unit(new FillerConditionalModel());

    @Override
    public float get(ItemStack stack, ClientLevel level, ItemOwner owner, int seed)
    {
        if (!(stack.getItem() instanceof ItemPack))
        {
            return 0;
        }

        return ItemPack.FillAmount(stack, level, owner, seed);
    }

    @Override
    public MapCodec<FillerConditionalModel> type()
    {
        return MAP_CODEC;
    }
}
