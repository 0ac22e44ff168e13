/*
 * Gives a filler item a tooltip with undo time and fill speed from the local player's options for
 * its type, keeping every other behaviour of ItemFillerBase and showing no server-config line.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsPlacer;
import com.privatra.hole_filler_mod.util.FillerInfo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemFillerLava extends ItemFillerBase
{
    public ItemFillerLava(Properties properties,FillerType _fillerType)
    {
        super(properties,_fillerType);
    }

    public void Extra(ItemStack itemStack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag)
    {
        super.Extra(itemStack, context, tooltipComponents, tooltipFlag);

        // The cast requires the options stored for this filler type to be a FillerOptionsPlacer.
        FillerOptionsPlacer options = (FillerOptionsPlacer)LocalPlayerOptions.Get(fillerType);
        String color = FillerInfo.GetColor(fillerType);
        String grey = ChatFormatting.GRAY.toString();

        tooltipComponents.add(Component.literal("Undo Time: ").append(color+options.undoTimer).append(grey+" seconds"));
        // Scaled by 20 ticks per second; a fillSpeed of 1 reads as 20 blocks/second.
        tooltipComponents.add(Component.literal("Fill Speed: ").append(color+options.fillSpeed*20).append(grey+" blocks/second"));
    }
}
