/*
 * Backs a filler item whose fill block the player picks in the world: a shift-click on a valid
 * block stores that block in the player's options for this filler type, and both the tooltip and
 * the placement requirement read it back. The tooltip reads the local copy through
 * LocalPlayerOptions, while GetRequiredBlockItemForPlacement and OnShiftClick work on the
 * per-player copy from PlayerOptionsData. The options stored for this filler type must be a
 * FillerOptionsWithBlock, or the casts throw ClassCastException.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionsPushData;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ItemFillerChoice extends ItemFillerBase
{
    public ItemFillerChoice(Properties properties,FillerType _fillerType)
    {
        super(properties,_fillerType);
    }

    public void Extra(ItemStack itemStack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag)
    {
        // The base lines are added first, so the lines below always follow them in the tooltip.
        super.Extra(itemStack, context, tooltipComponents, tooltipFlag);

        FillerOptionsWithBlock options = (FillerOptionsWithBlock)LocalPlayerOptions.Get(fillerType);
        String color = FillerInfo.GetColor(fillerType);
        String grey = ChatFormatting.GRAY.toString();

        tooltipComponents.add(Component.literal("Undo Time: ").append(color+options.undoTimer).append(grey+" seconds"));
        // The value is multiplied by Minecraft's 20 ticks per second to show a per-second rate; a
        // fillSpeed of 2 reads as 40 blocks/second.
        tooltipComponents.add(Component.literal("Fill Speed: ").append(color+options.fillSpeed*20).append(grey+" blocks/second"));

        // - BLOCK
        Block block = options.block;
        // With no block chosen yet the tooltip names dirt, but only for display; options.block
        // itself stays null.
        if (block == null) block = Blocks.DIRT;
        tooltipComponents.add(Component.literal("Block: ").append(color+block.getName().getString()));

        tooltipComponents.add(Component.literal(grey+"------"));
        // Comes from the server-enforced config rather than the player's options, which is why it
        // sits below the separator.
        tooltipComponents.add(Component.literal("Free Dirt: ").append(color+HfmConfig.GetServerData().server_enforced.allow_free_dirt));

    }

    @Override
    Item GetRequiredBlockItemForPlacement(Player player)
    {
        // Reads the player's stored choice, so the item a fill consumes follows the last valid
        // shift-click selection.
        FillerOptionsWithBlock fillerOptions = (FillerOptionsWithBlock)PlayerOptionsData.GetOptionsFor(player,fillerType);
        return fillerOptions.block.asItem();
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
            // The block is set before Save() so the saved tag, and so the data passed to
            // SetTypeFromServer, carries the new choice.
            fillerOptions.block = state.getBlock();

            CompoundTag options = fillerOptions.Save();
            PlayerOptionsPushData dataToPush = new PlayerOptionsPushData(fillerType,options);
            PlayerOptionsData.SetTypeFromServer(player, dataToPush);
            player.sendOverlayMessage(Component.literal("Fill with: "+color+blockName));
        }
        else
        {
            player.sendOverlayMessage(Component.literal(color+"Invalid Block ("+blockName+")"));
        }

        // SUCCESS on both branches, so a rejected block still consumes the click and only the
        // overlay message differs.
        return InteractionResult.SUCCESS;
    }

}
