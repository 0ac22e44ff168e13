// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 hotbar) with a selected hotbar slot as main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SIZE = 36;
    public static final int HOTBAR = 9;
    public final Player player;
    private final ItemStack[] items = new ItemStack[SIZE];
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= HOTBAR) throw new IllegalArgumentException("hotbar slot " + slot);
        selected = slot;
    }
    public ItemStack getSelectedItem() { return items[selected]; }
    public void setSelectedItem(ItemStack stack) { setItem(selected, stack); }

    /**
     * Only the 36 main slots here; Minecraft's inventory also counts armour and offhand slots.
     */
    @Override public int getContainerSize() { return SIZE; }
    @Override public ItemStack getItem(int slot) {
        ItemStack s = items[slot];
        return s.isEmpty() ? ItemStack.EMPTY : s;
    }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack == null ? ItemStack.EMPTY : stack; }
    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack s = items[slot];
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = s.copy();
        int n = Math.min(amount, s.getCount());
        out.setCount(n);
        s.shrink(n);
        if (s.isEmpty()) items[slot] = ItemStack.EMPTY;
        return out;
    }
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = items[slot];
        items[slot] = ItemStack.EMPTY;
        return s;
    }
    /**
     * Empty here; Minecraft's Inventory counts each change.
     */
    @Override public void setChanged() { }
    /**
     * Always true here; Minecraft's Inventory requires its owner to be present and nearby.
     */
    @Override public boolean stillValid(Player p) { return true; }
    public void clearContent() { java.util.Arrays.fill(items, ItemStack.EMPTY); }

    /**
     * Puts the stack in: first merged into stacks of the same item and data, then into empty slots (hotbar first).
     * The passed stack shrinks by what went in; true when all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            ItemStack s = items[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack put = stack.copy();
                put.setCount(n);
                items[i] = put;
                stack.shrink(n);
            }
        }
        return stack.isEmpty();
    }

    /** Total count of the item over all slots. */
    public int countItem(Item item) {
        int n = 0;
        for (ItemStack s : items) if (!s.isEmpty() && s.getItem() == item) n += s.getCount();
        return n;
    }
}
