/*
 * Backs a filler that always uses dirt: placement requires the dirt item and there is no
 * shift-click block selection. Its tooltip shows undo time and fill speed from the local player's
 * options, then the server's free-dirt setting after a separator.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsPlacer;
import com.privatra.hole_filler_mod.util.FillerInfo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

public class ItemFillerSimple extends ItemFillerBase
{
    public ItemFillerSimple(Properties properties,FillerType _fillerType)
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
        // Multiplied by 20 ticks per second; a fillSpeed of 1 reads as 20 blocks/second.
        tooltipComponents.add(Component.literal("Fill Speed: ").append(color+options.fillSpeed*20).append(grey+" blocks/second"));

        tooltipComponents.add(Component.literal(grey+"------"));
        // Server-enforced value, placed after the separator to set it apart from the player's own
        // options.
        tooltipComponents.add(Component.literal("Free Dirt: ").append(color+HfmConfig.GetServerData().server_enforced.allow_free_dirt));

    }

    @Override
    Item GetRequiredBlockItemForPlacement(Player player)
    {
        // The dirt block is converted to its item form because the requirement is expressed as an
        // Item.
        return Blocks.DIRT.asItem();
    }

}
