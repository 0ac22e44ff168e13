// Stand-in for Minecraft's ServerPlayer: the server's player, with the host's drivers for using items, breaking blocks and menus.
package net.minecraft.server.level;

import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Host: moves the player into another level of the server at that position. */
    public void teleportTo(ServerLevel level, double x, double y, double z) {
        setLevel(level);
        setPos(x, y, z);
    }

    // ---- host drivers ------------------------------------------------------------------------------

    /** Uses the item in the hand in the air: the item's use (which may start a held use). */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        // There is no cooldown check here. The game passes when the item is on cooldown.
        return stack.getItem().use(level(), this, hand);
    }

    /**
     * Uses the main-hand item on a face of a block: the block first (useItemOn, then useWithoutItem) unless
     * sneaking with an item, then the item's useOn. The hit point is the centre of that face.
     */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = getItemInHand(hand);
        Vec3 c = Vec3.atCenterOf(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(c.x + face.getStepX() * 0.5, c.y + face.getStepY() * 0.5, c.z + face.getStepZ() * 0.5), face, pos, false);
        BlockState state = level().getBlockState(pos);
        if (!(isShiftKeyDown() && !stack.isEmpty())) {
            InteractionResult r = state.useItemOn(stack, level(), this, hand, hit);
            if (r.consumesAction()) return r;
            if (r == InteractionResult.TRY_WITH_EMPTY_HAND) {
                InteractionResult w = state.useWithoutItem(level(), this, hit);
                if (w.consumesAction()) return w;
            } else if (r != InteractionResult.PASS) return r;
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        // There is no cooldown check or creative count restore here. The game's
        // ServerPlayerGameMode.useItemOn does both.
        return stack.getItem().useOn(new UseOnContext(this, hand, hit));
    }

    /** Lets go of the use button: the held item's releaseUsing with the remaining ticks. */
    @Override public void releaseUsingItem() { super.releaseUsingItem(); }

    /**
     * Breaks the block as a player: playerWillDestroy, removal, destroy, then (not in creative) playerDestroy with
     * the block entity and main-hand tool, which gives the drops. Unbreakable blocks stay unless creative.
     */
    public boolean destroyBlock(BlockPos pos) {
        Level level = level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (!isCreative() && state.getDestroySpeed(level, pos) < 0) return false;
        BlockEntity be = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState removed = block.playerWillDestroy(level, pos, state, this);
        if (removed == null) removed = state;
        boolean gone = level.removeBlock(pos, false);
        if (gone) block.destroy(level, pos, removed);
        // Drops follow whatever the main-hand tool is, and the tool takes no wear. The game's
        // ServerPlayerGameMode.destroyBlock drops only when hasCorrectToolForDrops holds and wears
        // the tool through mineBlock.
        if (gone && !isCreative()) block.playerDestroy(level, this, pos, removed, be, getMainHandItem().copy());
        return gone;
    }

    /** Creates the server menu under a new id and, when this is the local client's player, opens its screen. */
    @Override public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        // The screen opens directly here. The game instead sends an open-screen packet to the
        // player's client.
        if (mc.player != null && mc.player.getUUID().equals(getUUID()))
            MenuScreens.create(menu.getType(), mc, containerCounter, provider.getDisplayName());
        sendContainerContents();
        return OptionalInt.of(containerCounter);
    }

    /** As the game's menu sync: the open menu's slots and cursor go to the local client's open menu of the same id. */
    public void sendContainerContents() {
        Minecraft mc = Minecraft.getInstance();
        if (containerMenu == null || mc.player == null || !mc.player.getUUID().equals(getUUID())) return;
        AbstractContainerMenu client = mc.player.containerMenu;
        if (client == null || client.containerId != containerMenu.containerId) return;
        List<ItemStack> items = containerMenu.slots.stream().map(s -> s.getItem().copy()).toList();
        client.initializeContents(0, items, containerMenu.getCarried());
    }

    // ---- saving ------------------------------------------------------------------------------------

    /** Position, look, selected slot, creative flag and inventory (item id, count, custom data). */
    public CompoundTag saveData() {
        CompoundTag t = new CompoundTag();
        t.putDouble("x", getX()); t.putDouble("y", getY()); t.putDouble("z", getZ());
        t.putFloat("yRot", getYRot()); t.putFloat("xRot", getXRot());
        t.putInt("selected", getInventory().getSelectedSlot());
        t.putBoolean("instabuild", getAbilities().instabuild);
        CompoundTag items = new CompoundTag();
        Inventory inv = getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag it = new CompoundTag();
            it.putString("id", BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
            it.putInt("count", s.getCount());
            CustomData cd = s.get(DataComponents.CUSTOM_DATA);
            if (cd != null) it.put("custom_data", cd.copyTag());
            items.put(Integer.toString(i), it);
        }
        t.put("inventory", items);
        return t;
    }

    public void loadData(CompoundTag t) {
        setPos(t.getDoubleOr("x", getX()), t.getDoubleOr("y", getY()), t.getDoubleOr("z", getZ()));
        setRot(t.getFloatOr("yRot", 0), t.getFloatOr("xRot", 0));
        getInventory().setSelectedSlot(t.getIntOr("selected", 0));
        getAbilities().instabuild = t.getBooleanOr("instabuild", false);
        CompoundTag items = t.getCompoundOrEmpty("inventory");
        Inventory inv = getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            CompoundTag it = items.getCompound(Integer.toString(i)).orElse(null);
            if (it == null) continue;
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(it.getStringOr("id", "minecraft:air")));
            if (item == null) continue;
            ItemStack s = new ItemStack(item, it.getIntOr("count", 1));
            it.getCompound("custom_data").ifPresent(c -> s.set(DataComponents.CUSTOM_DATA, CustomData.of(c)));
            inv.setItem(i, s);
        }
    }
}
