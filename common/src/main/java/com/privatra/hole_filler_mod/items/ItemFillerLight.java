/*
 * Backs a torch-placing filler: the tooltip shows fill speed and minimum light level from the
 * local player's options, plus how many lights one torch yields under the server config, and
 * placement always requires torches. It shows no undo time, unlike the placer-style fillers.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsLight;
import com.privatra.hole_filler_mod.util.FillerInfo;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

public class ItemFillerLight extends ItemFillerBase
{
    public ItemFillerLight(Properties properties,FillerType _fillerType)
    {
        super(properties,_fillerType);
    }

    public void Extra(ItemStack itemStack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag)
    {
        super.Extra(itemStack, context, tooltipComponents, tooltipFlag);

        // The cast requires the options stored for this filler type to be a FillerOptionsLight.
        FillerOptionsLight options = (FillerOptionsLight)LocalPlayerOptions.Get(fillerType);
        String color = FillerInfo.GetColor(fillerType);
        String grey = ChatFormatting.GRAY.toString();

        // Multiplied by 20 ticks per second; a fillSpeed of 2 reads as 40 blocks/second.
        tooltipComponents.add(Component.literal("Fill Speed: ").append(color+options.fillSpeed*20).append(grey+" blocks/second"));
        // The light level is printed as stored, with no unit.
        tooltipComponents.add(Component.literal("Min. Light: ").append(color+options.lightLevel));

        tooltipComponents.add(Component.literal(grey+"------"));
        // Read from the server-enforced config, so the number reflects the server's setting rather
        // than the player's own options.
        tooltipComponents.add(Component.literal("1 Torch: ").append(color+ HfmConfig.GetServerData().server_enforced.light_sources_per_torch.value).append(grey+" lights"));
    }

    @Override
    Item GetRequiredBlockItemForPlacement(Player player)
    {
        // Fixed for every player, so the requirement never depends on a chosen block.
        return Items.TORCH;
    }
}
