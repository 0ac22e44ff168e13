// Stand-in for Minecraft's LivingEntity: an entity with hands and held item use (start, tick, release).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity implements ItemOwner {
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected InteractionHand usedHand;
    protected int useItemRemaining;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** Starts holding use of the item in that hand for its use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getUseItemRemainingTicks() { return isUsingItem() ? useItemRemaining : 0; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getItem().getUseDuration(useItem, this) - useItemRemaining : 0; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; usedHand = null; useItemRemaining = 0; }

    /** Lets go of the held use: the item's releaseUsing gets the remaining ticks. */
    public void releaseUsingItem() {
        if (!isUsingItem()) return;
        ItemStack stack = useItem;
        int remaining = useItemRemaining;
        stopUsingItem();
        stack.getItem().releaseUsing(stack, level(), this, remaining);
    }

    /** One tick of held use: onUseTick with the remaining count, then count down; ends at 0. */
    protected void updateUsingItem() {
        if (!isUsingItem()) return;
        ItemStack held = getItemInHand(usedHand);
        if (held != useItem) {
            if (held.isEmpty() || held.getItem() != useItem.getItem()) { stopUsingItem(); return; }
            useItem = held;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        // Reaching zero only stops the use here, while Minecraft also finishes the item through
        // finishUsingItem.
        if (isUsingItem() && --useItemRemaining <= 0) stopUsingItem();
    }

    @Override public void tick() { super.tick(); updateUsingItem(); }
}
