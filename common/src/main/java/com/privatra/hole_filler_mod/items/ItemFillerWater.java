/*
 * Backs a water-placing filler: its tooltip shows undo time and fill speed from the local player's
 * options, and its use validation adds a dimension rule that refuses the Nether. UseChecks runs
 * the base checks first and only then the dimension test.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsPlacer;
import com.privatra.hole_filler_mod.util.FillerInfo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ItemFillerWater extends ItemFillerBase
{
    public ItemFillerWater(Properties properties,FillerType _fillerType)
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
        // Multiplied by 20 ticks per second; a fillSpeed of 2 reads as 40 blocks/second.
        tooltipComponents.add(Component.literal("Fill Speed: ").append(color+options.fillSpeed*20).append(grey+" blocks/second"));
    }

    public boolean UseChecks(Level level, Player player, ItemStack itemInHand, ItemStack packItem)
    {
        // If the base checks fail their false result is returned as is, and the Nether message is
        // not shown.
        if (!super.UseChecks(level,player,itemInHand,packItem)) return false;

        // Compares the level's dimension key with the Nether key only, so every other dimension
        // passes this test.
        boolean inNether = level.dimension().equals(Level.NETHER);
        if (inNether)
        {
            player.sendOverlayMessage(Component.literal(ChatFormatting.AQUA+"Cannot use in the Nether"));
            // Returns false after telling the player why in an overlay message.
            return false;
        }

        return true;
    }
}
