// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, id and type, with shift-click moving helpers.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final MenuType<?> menuType;
    /** The stack on the mouse cursor. */
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() { return carried; }

    /**
     * A click on a slot. QUICK_MOVE runs quickMoveStack until it moves nothing more of that item. PICKUP with the
     * left button takes the slot's stack onto the empty cursor, or puts the cursor's stack into the slot if it
     * may go there: into an empty slot, onto the same item up to its limit, or swapped with another item.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        // Only the left button is handled, while Minecraft's PICKUP with the right button splits
        // or places one.
        if (button != 0) return;
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (!in.isEmpty() && slot.mayPickup(player)) carried = slot.remove(in.getCount());
        } else if (slot.mayPlace(carried)) {
            if (in.isEmpty()) {
                slot.set(carried.split(Math.min(carried.getCount(), slot.getMaxStackSize(carried))));
            } else if (ItemStack.isSameItemSameComponents(in, carried)) {
                int move = Math.min(carried.getCount(), slot.getMaxStackSize(in) - in.getCount());
                if (move > 0) { in.grow(move); carried.shrink(move); slot.setChanged(); }
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                slot.set(carried);
                carried = in;
            }
        }
    }

    /** On the client: takes the server menu's slot contents and cursor (slots already holding a matching stack are left as they are). */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        // stateId is ignored here, while Minecraft stores it.
        for (int i = 0; i < items.size() && i < slots.size(); i++)
            if (!ItemStack.matches(slots.get(i).getItem(), items.get(i))) slots.get(i).set(items.get(i).copy());
        this.carried = carried.copy();
    }

    public void removed(Player player) {}
    /**
     * Sends nothing here, while Minecraft's pushes changed slots to its listeners.
     */
    public void broadcastChanges() {}

    /** Moves as much of the stack as fits into slots [start, end), merging first, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
                    if (move > 0) { in.grow(move); stack.shrink(move); slot.setChanged(); moved = true; }
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                    slot.set(stack.split(move));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
