/*
 * Backs a filler with an optional preserved block: a shift-click on a valid block stores it in the
 * player's options for this filler type, and the tooltip reports it when preserve mode is on.
 * Tooltip data comes from the local LocalPlayerOptions copy cast to FillerOptionsSmart, while the
 * shift-click path edits the PlayerOptionsData copy as a FillerOptionsWithBlock, needing only its
 * block field. It does not override the placement requirement, so ItemFillerBase's rule applies.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionsPushData;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsSmart;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsWithBlock;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.HoleUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ItemFillerSmart extends ItemFillerBase
{
    public ItemFillerSmart(Properties properties,FillerType _fillerType)
    {
        super(properties,_fillerType);
    }

    public void Extra(ItemStack itemStack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag)
    {
        super.Extra(itemStack, context, tooltipComponents, tooltipFlag);

        FillerOptionsSmart options = (FillerOptionsSmart)LocalPlayerOptions.Get(fillerType);
        String color = FillerInfo.GetColor(fillerType);
        String grey = ChatFormatting.GRAY.toString();

        tooltipComponents.add(Component.literal("Undo Time: ").append(color+options.undoTimer).append(grey+" seconds"));
        tooltipComponents.add(Component.literal("Fill Speed: ").append(color+options.fillSpeed*20).append(grey+" blocks/second"));

        // - BLOCK
        if (options.preserveMode)
        {
            Block block = options.block;
            // Display fallback for when preserve mode is on but no block has been picked; the
            // stored value stays null.
            if (block == null) block = Blocks.COBBLESTONE;
            tooltipComponents.add(Component.literal("Preserve: ").append(color+block.getName().getString()));
        }
        else
        {
            tooltipComponents.add(Component.literal("Preserve: ").append(color+"None"));
        }

        tooltipComponents.add(Component.literal(grey+"------"));
        // Comes from the server-enforced config rather than the player's options, which is why it
        // sits below the separator.
        tooltipComponents.add(Component.literal("Free Dirt: ").append(color+HfmConfig.GetServerData().server_enforced.allow_free_dirt));

    }

    @Override
    InteractionResult OnShiftClick(Player player, Level world, BlockPos blockPosition, ItemStack usedItemStack)
    {
        BlockState state = world.getBlockState(blockPosition);

        boolean isValidBlock = HoleUtil.IsValidSelectableBlock(world, blockPosition);
        String color = FillerInfo.GetColor(fillerType);
        // The name is taken before the validity check so both overlay messages can show it.
        String blockName = state.getBlock().getName().getString();
        if (isValidBlock)
        {
            FillerOptionsWithBlock fillerOptions = (FillerOptionsWithBlock)PlayerOptionsData.GetOptionsFor(player,fillerType);
            // Only the stored block changes here; preserveMode is left as it was, so picking a
            // block does not by itself turn preserving on.
            fillerOptions.block = state.getBlock();

            // Saved after the block is set so the data passed to SetTypeFromServer carries the new
            // choice.
            CompoundTag options = fillerOptions.Save();
            PlayerOptionsPushData dataToPush = new PlayerOptionsPushData(fillerType,options);
            PlayerOptionsData.SetTypeFromServer(player, dataToPush);
            player.sendOverlayMessage(Component.literal("Preserve Block: "+color+blockName));
        }
        else
        {
            player.sendOverlayMessage(Component.literal(color+"Invalid Block ("+blockName+")"));
        }

        // SUCCESS on both branches, so an invalid block still consumes the click and only the
        // message differs.
        return InteractionResult.SUCCESS;
    }
}
