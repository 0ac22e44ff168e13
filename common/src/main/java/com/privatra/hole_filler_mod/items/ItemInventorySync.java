/*
 * Links the held stack to a block whose block entity is a Container by right-clicking it. useOn
 * writes the position under "sync_coord" and the block's registry name under "sync_name" in the
 * stack tag. GetSyncPos and GetContainer read that link back and look the container up afresh in a
 * given level on each call. The tooltip reports the stored link or how to make one.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.client.ModifierKeys;
import com.privatra.hole_filler_mod.data_types.IShowTooltip;
import com.privatra.hole_filler_mod.util.Permissions;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Used to sync inventory system for the other items. 
public class ItemInventorySync extends Item implements IShowTooltip 
{

    public ItemInventorySync(Properties prop)
    {
        super(prop);
    }

    /**
     * The link is made only when the clicked block has a block entity that is a Container. A new
     * link overwrites any earlier one on the stack. Any other block gets "Invalid Inventory" and
     * PASS.
     */
    @Override 
    public InteractionResult useOn(UseOnContext context)
    {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        
        if (stack.getItem() instanceof ItemInventorySync)
        {        
            BlockPos pos = context.getClickedPos();
            BlockState state = level.getBlockState(pos);
            if (state.hasBlockEntity())
            {
                BlockEntity entity = level.getBlockEntity(pos);
                if (entity instanceof Container inv)
                {
                    CompoundTag tag = H.GetTag(stack);
                    WriteSyncPos(tag, pos);
                    tag.putString("sync_name", H.GetRegistryName(state.getBlock()));
                    H.SetTag(stack, tag);

                    // The block is wrapped in an ItemStack to get its display name for the
                    // message.
                    String blockDisplayName = new ItemStack(state.getBlock()).getHoverName().getString();
                    context.getPlayer().sendOverlayMessage(Component.literal("§dSynced: " + blockDisplayName));
                    return InteractionResult.SUCCESS;
                }
            }
        }

        context.getPlayer().sendOverlayMessage(Component.literal("Invalid Inventory"));
        return InteractionResult.PASS;
    }

    void WriteSyncPos(CompoundTag tag, BlockPos pos)
    {
        H.BlockPosToTag(tag, pos, "sync_coord");
    }


    /**
     * Returns null when the stack holds no stored coordinate.
     */
    public BlockPos GetSyncPos(ItemStack sync)
    {
        CompoundTag tag = H.GetTag(sync);
        Optional<BlockPos> blockPos = H.TagToBlockPos(tag, "sync_coord");
        return blockPos.orElse(null);
    }


    /**
     * Looks the position up on every call, so it returns null once the block there is no longer a
     * Container, as well as when the stack is unlinked.
     */
    public Container GetContainer(Level level, ItemStack sync)
    {
        BlockPos pos = GetSyncPos(sync);
        if (pos == null) return null;

        BlockEntity entity = level.getBlockEntity(pos);
        if (entity instanceof Container container)
        {
            return container;
        }
        return null;
    }


    /**
     * Control takes priority over Shift, so holding both shows the help text. The Shift view joins
     * the stored block name and the coordinates. A name whose registry lookup fails is skipped,
     * and "Not Linked" appears only when neither part is present.
     */
    @Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
	        TooltipFlag tooltipFlag)
    {
        // Help text.
        if (ModifierKeys.isControlDown())
        {

            String col = "§d";
            String grey = "§7";

            tooltip.add(Component.literal("§7- 'Shift' + Click an inventory block to create a link."));
            tooltip.add(Component.literal("§7Allows the " + col + "Hole Filler Pack" + grey + " to take items from a block with storage."));
        }
        // Info.
        else if (ModifierKeys.isShiftDown())
        {
            CompoundTag tag = H.GetTag(stack);

            String text = "";
            boolean added = false;

            if (tag.contains("sync_name"))
            {
                Optional<String> nameOptional = tag.getString("sync_name");
                if (nameOptional.isPresent())
                {
                    Block block = H.GetBlockFromRegistryName(nameOptional.get());
                    if (block != null)
                    {
                        Item item = block.asItem();
                        String displayName = new ItemStack(item, 1).getHoverName().getString();
                        text = text + "§7" + displayName + " ";
                        added = true;
                    }
                }
            }

            Optional<BlockPos> blockPos = H.TagToBlockPos(tag, "sync_coord");
            if (blockPos.isPresent())
            {
                BlockPos p = blockPos.get();
                text = text + "§7" + p.getX() + ", " + p.getY() + ", " + p.getZ();
                added = true;
            }

            String toShow = added ? text : "§7Not Linked";
            tooltip.add(Component.literal(toShow));
        }
        else
        {
            tooltip.add(Component.literal("§rHold§7 'Shift'§r for stats."));
            tooltip.add(Component.literal("§rHold§7 'Control'§r for info."));
        }

        // Added below every branch, so the notice shows whatever modifier keys are held.
        boolean isDisabled = Permissions.IsInvSyncDisabled();
        if (isDisabled)
        {
            tooltip.add(Component.literal("§4Disabled"));
        }
    }

}
