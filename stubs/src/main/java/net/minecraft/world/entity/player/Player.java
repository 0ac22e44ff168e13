// Stand-in for Minecraft's Player: name, inventory with hands, abilities, permission, open menu, overlay messages and drops.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private Inventory inventory;
    private Abilities abilities = new Abilities();
    private ItemStack offhand = ItemStack.EMPTY;
    private boolean gameMaster;
    /** Another Player (the integrated client's copy) that shares inventory/abilities and follows pose changes. */
    private Player mirror;
    /** The open container menu, null when none is open. */
    public AbstractContainerMenu containerMenu;
    /** Every message given to sendOverlayMessage, oldest first. */
    public final List<Component> overlayMessages = new ArrayList<>();

    public Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
        this.inventory = new Inventory(this);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Fixed at the standing height, while Minecraft's changes with pose, such as sneaking.
     */
    @Override public float getEyeHeight() { return 1.62f; }
    @Override public Component getName() { return Component.literal(name); }
    public String getPlainName() { return name; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : offhand;
    }
    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setSelectedItem(stack); else offhand = stack == null ? ItemStack.EMPTY : stack;
    }

    /** Kept in overlayMessages (and shown on the linked client copy too). */
    public void sendOverlayMessage(Component message) { overlayMessages.add(message); if (mirror != null) mirror.overlayMessages.add(message); }
    /** Last overlay message, or null. */
    public Component lastOverlayMessage() { return overlayMessages.isEmpty() ? null : overlayMessages.get(overlayMessages.size() - 1); }

    public boolean hasContainerOpen() { return containerMenu != null; }
    /** The base player opens nothing; ServerPlayer creates the menu. */
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        if (menu != null) menu.removed(this);
    }

    /** Game-master permission (an operator); game-master blocks need it and creative, as in the game. */
    public void setGameMaster(boolean gameMaster) { this.gameMaster = gameMaster; if (mirror != null) mirror.gameMaster = gameMaster; }
    public boolean isGameMaster() { return gameMaster; }
    public boolean canUseGameMasterBlocks() { return gameMaster && abilities.instabuild; }

    /** Drops the stack as an ItemEntity at the player's feet; returns it (null for an empty stack). */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // Spawned at the feet with no motion, and randomly is ignored, while Minecraft throws from
        // near eye height.
        ItemEntity e = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(e);
        return e;
    }

    /** Host: makes other share this player's inventory and abilities and follow its position, look and sneaking. */
    public void linkMirror(Player other) {
        this.mirror = other;
        if (other == null) return;
        other.inventory = this.inventory;
        other.abilities = this.abilities;
        other.gameMaster = this.gameMaster;
        other.setPos(getX(), getY(), getZ());
        other.setRot(getYRot(), getXRot());
        other.setShiftKeyDown(isShiftKeyDown());
    }
    public Player getMirror() { return mirror; }

    @Override public void setPos(double x, double y, double z) { super.setPos(x, y, z); if (mirror != null) mirror.setPos(x, y, z); }
    @Override public void setRot(float yRot, float xRot) { super.setRot(yRot, xRot); if (mirror != null) mirror.setRot(yRot, xRot); }
    @Override public void setShiftKeyDown(boolean down) { super.setShiftKeyDown(down); if (mirror != null) mirror.setShiftKeyDown(down); }
}
