/*
 * Counts, takes and adds single items across one container or an ordered list of containers,
 * treating creative players, and dirt when the server config makes it free, as having an unlimited
 * supply. Taking always drains the smallest matching stack first. Adding tops up the fullest
 * unfull plain stack, or else uses the first empty slot. TryTakeSimilarBlock maps a block through
 * OneWayBlocks and SimilarBlocks and takes the first substitute found. Anything that cannot be
 * added is dropped at the player's feet in stacks of at most the item's default maximum.
 */
package com.privatra.hole_filler_mod.util;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.OneWayBlocks;
import com.privatra.hole_filler_mod.data_types.SimilarBlockPattern;
import com.privatra.hole_filler_mod.data_types.SimilarBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

// tool methods for the current player's inv's

public class IH
{
    public static boolean TakeFromPlayer(Player player, Item item)
    {
        // The player's instabuild ability is passed as the creative flag, so a creative player
        // keeps the item; this is always a real take, never a simulated one.
        return Take(player.getInventory(), item, player.getAbilities().instabuild, false);
    }

    public static int GetBestSlotForTaking(Container inv, Item item)
    {
        if (inv == null) return -1;

        // When the server allows free dirt, slot 0 is returned without looking at its contents.
        if (item == Items.DIRT && HfmConfig.GetServerData().server_enforced.allow_free_dirt.value)
            return 0;

        int bestSlot = -1;
        int lowestCount = Integer.MAX_VALUE;

        for (int i = 0; i < inv.getContainerSize(); i++)
        {
            ItemStack stack = inv.getItem(i);

            // The strict less-than keeps the first of several equally small stacks; picking the
            // smallest drains partial stacks before full ones.
            if (stack.getItem() == item && stack.getCount() < lowestCount)
            {
                bestSlot = i;
                lowestCount = stack.getCount();
            }
        }

        return bestSlot;
    }

    public static boolean PlayerHas(Player player, Item item)
    {
        return Has(player.getInventory(), item, player.getAbilities().instabuild);
    }

    /**
     * Counts are summed across all containers, and the method returns true as soon as the running
     * total reaches amount.
     */
    public static boolean Has(List<Container> invs, Item item, int amount, boolean creative)
    {
        if (creative) return true;

        int count = 0;

        for (var inv : invs)
        {
            for (int i = 0; i < inv.getContainerSize(); i++)
            {
                ItemStack stack = inv.getItem(i);

                if (stack.getItem() == item)
                {
                    count += stack.getCount();

                    if (count >= amount)
                        return true;
                }
            }
        }

        return false;
    }

    public static boolean Has(Container inv, Item item, int amount, boolean creative)
    {
        if (creative) return true;

        int count = 0;

        for (int i = 0; i < inv.getContainerSize(); i++)
        {
            ItemStack stack = inv.getItem(i);

            if (stack.getItem() == item)
            {
                count += stack.getCount();

                if (count >= amount)
                    return true;
            }
        }

        return false;
    }


    public static boolean Has(Container inv, Item item, boolean creative)
    {
        if (creative) return true;

        if (item == Items.DIRT && HfmConfig.GetServerData().server_enforced.allow_free_dirt.value)
            return true;

        // An item with no block form is checked as-is. A block item also counts as present when
        // any block in its similar-block pattern is held.
        Block block = Block.byItem(item);
        if (block == Blocks.AIR)
            return GetBestSlotForTaking(inv, item) != -1;

        var pattern = SimilarBlocks.Get(block);
        var blocks = pattern.GetBlocks(block);

        for (var b : blocks) {
            if (GetBestSlotForTaking(inv, b.asItem()) != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each container is asked only for what is still missing, in list order, and the loop stops
     * once amount is reached.
     */
    public static int Take(List<Container> invs, Item item, int amount, boolean creative, boolean simulate) {
        if (creative) return amount;

        if (item == Items.DIRT && HfmConfig.GetServerData().server_enforced.allow_free_dirt.value)
            return amount;

        int taken = 0;

        for (var inv : invs) {
            taken += Take(inv, item, amount - taken, creative, simulate);
            if (taken >= amount) {
                break;
            }
        }

        return taken;
    }

    static int Take(Container inv, Item item, int amount, boolean creative, boolean simulate) {
        if (creative) return amount;

        // A simulated take shrinks nothing, so it counts what the container holds instead.
        if (simulate) {
            int held = 0;
            for (int i = 0; i < inv.getContainerSize(); i++)
                if (inv.getItem(i).getItem() == item) held += inv.getItem(i).getCount();
            return Math.min(amount, held);
        }

        int taken = 0;

        // Removes one item at a time and re-picks the smallest stack on each step. With stacks of
        // 3 and 10 and an amount of 5, the 3-stack empties first and then the 10-stack gives 2.
        for (int i = 0; i < amount; i++) {
            int slot = GetBestSlotForTaking(inv, item);
            if (slot == -1) {
                break;
            }

            ItemStack stack = inv.getItem(slot);

            stack.shrink(1);

            taken++;
        }

        return taken;
    }

    static boolean Take(Container inv, Item item, boolean creative, boolean simulate) {
        if (creative) return true;

        if (item == Items.DIRT && HfmConfig.GetServerData().server_enforced.allow_free_dirt.value)
            return true;

        if (inv == null) return false;


        int slot = GetBestSlotForTaking(inv, item);
        if (slot == -1) {
            return false;
        }
        ItemStack stack = inv.getItem(slot);

        if (!simulate)
            stack.shrink(1);
        return true;
    }

    public static Block TryTakeSimilarBlock(List<Container> invs, Block block, boolean creative, boolean simulate)
    {
        // A creative player gets the requested block itself without any lookup; otherwise a null
        // block yields null.
        if (creative) return block;

        if (block == null) return null;

        var blockChoices = GetBlockChoices(block);

        // Containers form the outer loop, so an earlier container is used before a better-ranked
        // substitute in a later one. The block returned is the one actually taken.
        for (Container inv : invs) {
            if (inv == null) continue;
            for (int i = 0; i < blockChoices.size(); i++) {
                var b = blockChoices.get(i);
                var item = b.asItem();

                if (Take(inv, item, creative, simulate))
                    return b;
            }
        }

        return null;
    }

    static List<Block> GetBlockChoices(Block block)
    {
        // The block is first mapped through OneWayBlocks, and its substitutes are then drawn from
        // that mapped block's similar-block pattern.
        block = OneWayBlocks.Get(block);

        var similarBlockPattern = SimilarBlocks.Get(block);
        return similarBlockPattern.GetBlocks(block);
    }


    /**
     * Prefers the fullest plain stack of the item that is not yet full, so stacks fill before new
     * slots are used; renamed or otherwise customised stacks are left alone. Otherwise it takes the
     * first empty slot, and returns -1 when neither exists.
     */
    public static int GetBestSlotForAdding(Container inv, Item item)
    {
        int bestSlot = -1;
        int firstEmptySlot = -1;
        int highestCount = -1;
        ItemStack plainStack = new ItemStack(item);

        for (int i = 0; i < inv.getContainerSize(); i++)
        {
            var itemInSlot = inv.getItem(i);

            if (itemInSlot.isEmpty() && firstEmptySlot == -1)
                firstEmptySlot = i;

            if (ItemStack.isSameItemSameComponents(itemInSlot, plainStack))
            {
                if (itemInSlot.getCount() < itemInSlot.getMaxStackSize())
                {
                    int count = itemInSlot.getCount();
                    if (count > highestCount)
                    {
                        highestCount = count;
                        bestSlot = i;
                    }
                }
            }
        }

        var favourite = firstEmptySlot;

        if (bestSlot != -1)
            favourite = bestSlot;

        return favourite;
    }

    public static boolean Add(Container inv, Item item, boolean creative, boolean simulate)
    {
        // A simulated add reports success without looking for a slot.
        if (simulate) return true;
        if (creative) return true;

        int slot = GetBestSlotForAdding(inv, item);
        if (slot == -1)
            return false;

        ItemStack stack = inv.getItem(slot);

        if (stack.isEmpty())
            inv.setItem(slot, new ItemStack(item));
        else
            stack.grow(1);

        return true;
    }

    public static int Add(Container inv, Item item, int amount, boolean creative, boolean simulate)
    {
        if (creative) return amount;

        int added = 0;

        // Each unit re-picks its slot, so a stack that fills up mid-way moves the rest to another
        // stack or to an empty slot.
        for (int i = 0; i < amount; i++)
        {
            if (Add(inv, item, creative, simulate))
                added++;
        }

        return added;
    }

    public static int Add(List<Container> invs, Item item, int amount, boolean creative, boolean simulate)
    {
        if (creative) return amount;

        int added = 0;

        for (Container inv : invs)
        {
            if (inv == null) continue;
            // Each container receives only the remainder; null entries are skipped.
            added += Add(inv, item, amount - added, creative, simulate);
            if (added >= amount)
                break;
        }

        return added;
    }

    public static void AddOrDropAtFeet(Player player, List<Container> invs, Item item, int amount, boolean creative, boolean simulate)
    {
        if (creative) return;

        // A null list becomes an empty one, so the whole amount is dropped at the player's feet.
        if (invs == null)
            invs = new ArrayList<>();

        var added = Add(invs, item, amount, creative, simulate);

        if (added < amount)
        {
            DropAtFeet(player, item, amount - added);
        }
    }

    public static void DropAtFeet(Player player, Item item, int amount)
    {
        if (player == null) return;

        for (int i = amount; i > 0; )
        {
            // Drops are split by the item's default stack size; 150 items with a maximum of 64
            // fall as 64, 64 and 22.
            int dropAmount = Math.min(i, item.getDefaultMaxStackSize());

            ItemEntity itemEntity = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), new ItemStack(item, dropAmount));

            player.level().addFreshEntity(itemEntity);

            i -= dropAmount;
        }
    }
}
