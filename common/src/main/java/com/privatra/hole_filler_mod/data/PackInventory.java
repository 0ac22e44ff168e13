/*
 * Exposes a pack item's nine slots as a container whose contents live on the item stack itself.
 * Building one reads the stack's container component into the slots and the selected slot index
 * out of its custom data. Every setChanged writes both back to the same stack at once. The
 * selected index is kept on a filled slot other than slot 8, with wraparound, and a
 * direction-aware search walks the slots forward or backward from a given slot.
 */
package com.privatra.hole_filler_mod.data;

import com.privatra.hole_filler_mod.items.ItemPack;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;

public class PackInventory extends SimpleContainer {
    public static final int SLOT_COUNT = 9;
    private final ItemStack stack;
    /**
     * Read from and written to the stack's custom data; it becomes -1 when the search in
     * setChanged finds no filled slot.
     */
    public int selectedIndex = 0; // Store the selected slot index
    private boolean save;
    /**
     * Keeps the given stack by reference, so every save lands on that same stack object.
     */
    public PackInventory(ItemStack stack) {
        super(SLOT_COUNT);
        this.stack = stack;
        loadBackpackContents();
    }
    
    /**
     * Returns null when the stack is not a pack item, so callers must check before use.
     */
    public static PackInventory FromStack(ItemStack stack) {
        if (stack.getItem() instanceof ItemPack) {
            PackInventory newInv = new PackInventory(stack);
            newInv.loadBackpackContents();
            return newInv;
        }
        return null;
        
    }
    /**
     * Reads only the main hand; a pack held in the off hand yields null.
     */
    public static PackInventory FromPlayer(Player player)
    {
        ItemStack heldStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if(heldStack.getItem() instanceof ItemPack)
        {
            PackInventory newInv = new PackInventory(heldStack);
            newInv.loadBackpackContents();
            return newInv;    
        }
        return null;
    }

    private void loadBackpackContents() {
        // A stack with no container component loads as all empty slots.
        ItemContainerContents contents = this.stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        CustomData indexData = this.stack.get(DataComponents.CUSTOM_DATA);
        // Without custom data the index keeps its current value, which is 0 on a new instance.
        if(indexData != null)
        {
            var tag = indexData.copyTag();
            // Custom data written by something else may lack the key, which then reads as slot 0.
            this.selectedIndex = tag.getInt("selected_index").orElse(0);
        }
        //Load index as well
        contents.copyInto(this.getItems());
    }

    /**
     * Replaces only the first slot holding the same item type as fillerStack with a copy of it; if
     * no slot matches, nothing changes. It does not call setChanged, so the stack's components are
     * written only when setChanged or Save runs later.
     */
    public void updateFillerItem(ItemStack fillerStack)
    {
        for(int i = 0; i < this.getItems().size(); i++)
        {
            var item = this.getItems().get(i);
            if(item.is(fillerStack.getItem()))
            {
                this.getItems().set(i, fillerStack.copy());
                break;
            }
        }

    }

    /**
     * Always true, so the menu stays open wherever the player is and whatever they hold.
     */
    @Override
    public boolean stillValid(Player player) 
    {
        return true;
    }


    /**
     * super.setChanged runs first, then the index is re-checked before Save, so the saved index
     * matches the slots written with it. For example, emptying the selected slot 3 moves the
     * selection to the next filled slot after it.
     */
    @Override
    public void setChanged()
    {
        super.setChanged();
        selectedIndex = ConfirmOrGetNextAvailableSlot(selectedIndex);
        //save
        save = true;
        Save();
       

 
    }
    void Save()
    {
        // Save items back to the stack's container component
        saveItemsToStack(); 
        // A fresh tag replaces the whole custom data component, so afterwards it holds only
        // selected_index.
        CompoundTag tag = new CompoundTag();
        tag.putInt("selected_index", this.selectedIndex);
        CustomData indexData = CustomData.of(tag);
        stack.set(DataComponents.CUSTOM_DATA, indexData);  // Update the backpack's component data
        
        save = false;   
    }
    public void saveItemsToStack() {
        this.stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(this.getItems()));  // Update the backpack's component data
    
    }


    /// <summary>
    /// Find new valid index if passed in slot is invalid
    /// </summary>
    public int ConfirmOrGetNextAvailableSlot(int currentSlot)
    {
        // Tries the given slot first, then each following slot with wraparound, and never picks
        // slot 8. From 7, with 7 empty and 0 filled, i=1 gives 8 (skipped) and i=2 gives
        // (7+2+9)%9=0, so it returns 0. A result of -1 means every slot but 8 is empty.
        for (int i = 0; i < SLOT_COUNT; i++) 
        {
            int index = (currentSlot + i + SLOT_COUNT) % SLOT_COUNT;
            if(index != 8 && !getItem(index).isEmpty())
            {
               return index;
            }
        }
        return -1;
    }

     public int ConfirmOrGetNextAvailableSlot(int currentSlot, int dir)
    {
        for (int i = 0; i < SLOT_COUNT; i++) 
        {
            // dir is the step per try, such as 1 or -1. Adding SLOT_COUNT keeps the index
            // non-negative while currentSlot+dir*i is at least -9. From 2 with dir -1 the order is
            // 2, 1, 0, then 8 (skipped), then 7.
            int index = (currentSlot + (dir * i) + SLOT_COUNT) % SLOT_COUNT;
            if(index != 8 && !getItem(index).isEmpty())
            {
               return index;
            }
        }
        return -1;
    }


    /**
     * Reads selectedIndex as it stands without re-checking it, so it reflects the last load or
     * setChanged.
     */
    public ItemStack GetSelectedStack()
    {
       return getItem(selectedIndex);
    }

}
