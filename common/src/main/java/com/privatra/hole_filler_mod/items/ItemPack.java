package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.container.PackProvider;
import com.privatra.hole_filler_mod.data.PackInventory;
import com.privatra.hole_filler_mod.network.KeyStateTracker;
import com.privatra.hole_filler_mod.util.Permissions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Holds one of each filler in slots 0 to 7 and an Inventory Sync item in slot 8. Use throws the
 * selected filler, Shift + Use selects the next filler and Control + Use opens the pack.
 */
public class ItemPack extends Item {
    /**
     * The slot that holds the Inventory Sync item.
     */
    static final int SYNC_SLOT = 8;

    public ItemPack(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client returns SUCCESS at once. Key state is only known on the server.
        if (level.isClientSide())
            return InteractionResult.SUCCESS;

        ItemStack packStack = player.getItemInHand(hand);

        // Control is checked before Shift, so holding both opens the pack instead of changing the
        // selection.
        if (KeyStateTracker.isControlDown(player)) {
            player.openMenu(new PackProvider(this, packStack));
            return InteractionResult.SUCCESS;
        }

        if (player.isShiftKeyDown()) {
            SelectNext(packStack);
            return InteractionResult.SUCCESS;
        }

        // Falls through to PASS when the selected slot is empty or holds something other than a
        // filler.
        ItemStack filler = GetSelectedHoleFiller(packStack);
        if (!(filler.getItem() instanceof ItemFillerBase itemFiller))
            return InteractionResult.PASS;

        // Without sync permission the filler gets no link and the pack is not a source of blocks.
        boolean syncAllowed = Permissions.InvSyncEnabledFor(player);
        LinkFiller(filler, syncAllowed ? GetSyncPos(packStack) : null);

        InteractionResult result = itemFiller.UseAlt(level, player, filler, syncAllowed ? packStack : ItemStack.EMPTY);

        // The filler in the pack now carries the link, so it is written back into the pack.
        PackInventory inventory = PackInventory.FromStack(packStack);
        inventory.updateFillerItem(filler);
        inventory.setChanged();

        return result;
    }

    /**
     * Moves the selection one slot on, wrapping and skipping empty slots and the sync slot.
     */
    void SelectNext(ItemStack pack) {
        PackInventory inventory = PackInventory.FromStack(pack);
        // The search starts one past the current slot, so from -1 it begins at slot 0.
        inventory.selectedIndex = inventory.ConfirmOrGetNextAvailableSlot(inventory.selectedIndex + 1, 1);
        inventory.setChanged();
    }

    /**
     * The throw reads "sync_coord" from the thrown filler, so the sync item's link is copied onto
     * it. A null position clears any link the filler kept from an earlier throw.
     */
    void LinkFiller(ItemStack filler, BlockPos syncPos) {
        CompoundTag tag = H.GetTag(filler);
        if (syncPos != null)
            H.BlockPosToTag(tag, syncPos, "sync_coord");
        else
            tag.remove("sync_coord");
        H.SetTag(filler, tag);
    }

    /**
     * Returns null when the sync slot holds no linked Inventory Sync item.
     */
    BlockPos GetSyncPos(ItemStack pack) {
        ItemStack sync = PackInventory.FromStack(pack).getItem(SYNC_SLOT);
        if (sync.getItem() instanceof ItemInventorySync syncItem)
            return syncItem.GetSyncPos(sync);
        return null;
    }

    /**
     * The container linked by the pack's Inventory Sync item, or null when there is none.
     */
    public Container GetSyncContainer(Level level, ItemStack pack) {
        ItemStack sync = PackInventory.FromStack(pack).getItem(SYNC_SLOT);
        if (sync.getItem() instanceof ItemInventorySync syncItem)
            return syncItem.GetContainer(level, sync);
        return null;
    }

    /**
     * The selected filler's stack; empty when the pack holds no filler, never null.
     */
    public ItemStack GetSelectedHoleFiller(ItemStack pack) {
        PackInventory inventory = PackInventory.FromStack(pack);
        // The stored index is -1 once every filler slot is empty.
        if (inventory.selectedIndex < 0)
            return ItemStack.EMPTY;
        return inventory.GetSelectedStack();
    }

    /**
     * The value of the "selected" item model property: the selected slot, or -1 when the pack
     * holds no filler.
     */
    public static float FillAmount(ItemStack stack, ClientLevel level, ItemOwner owner, int seed) {
        // The level, owner and seed are not used; only the pack's stored index sets the value.
        return PackInventory.FromStack(stack).selectedIndex;
    }
}
