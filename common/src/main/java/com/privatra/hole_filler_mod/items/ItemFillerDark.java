/*
 * Adds the torch return rate to a filler item's tooltip and otherwise keeps all of
 * ItemFillerBase's behaviour; unlike the sibling items it reads no player options, only the server
 * configuration.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.util.FillerInfo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemFillerDark extends ItemFillerBase
{
    public ItemFillerDark(Properties properties,FillerType _fillerType)
    {
        super(properties,_fillerType);
    }

    public void Extra(ItemStack itemStack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag)
    {
        super.Extra(itemStack, context, tooltipComponents, tooltipFlag);

        String color = FillerInfo.GetColor(fillerType);
        String grey = ChatFormatting.GRAY.toString();

        // Turns the fractional rate into a whole percent, rounding to nearest: 0.25 gives 25 and
        // 0.333 gives 33.
        int percent = (int)Math.round(HfmConfig.GetServerData().server_enforced.torch_return_rate.value*100);

        tooltipComponents.add(Component.literal(grey+"------"));
        tooltipComponents.add(Component.literal("Returns: ").append(color+percent+"%").append(Component.literal(grey+" of torches")));

    }
}
