/*
 * Lets an item add lines to its hover tooltip, given the stack, tooltip context and flag.
 */
package com.privatra.hole_filler_mod.data_types;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface IShowTooltip {
   void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag);
}
