/*
 * Implements a protection block: diamonds used on it widen a protected area kept in
 * ProtectionData, and an empty-handed use narrows it and refunds a diamond. Its block state
 * carries LEVEL, which mirrors the stored upgrade count and sets the light level, and ACTIVE,
 * which is false while a redstone signal reaches the block. Placement registers the area on the
 * server, neighbor updates push ACTIVE into the saved data, and every break path ends in
 * OnBlockDestroyed, which refunds upgrades and removes the area. After range, activity or
 * placement changes the code calls TileAreaProtection.Ping.
 */
package com.privatra.hole_filler_mod.block;

import com.privatra.hole_filler_mod.client.ModifierKeys;
import com.privatra.hole_filler_mod.data.ProtectionData;
import com.privatra.hole_filler_mod.data_types.IShowTooltip;
import com.privatra.hole_filler_mod.data_types.ProtectedAreaInfo;
import com.privatra.hole_filler_mod.tiles.TileAreaProtection;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class BlockAreaProtection extends Block implements EntityBlock, IShowTooltip {
    /**
     * UpdateVisuals copies the upgrade count from ProtectionData into LEVEL, and GetLightLevel
     * reads it to scale the light.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 7);
    /**
     * Set from the inverse of hasNeighborSignal; while false the block gives no light.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public BlockAreaProtection(BlockBehaviour.Properties properties) {
        // Light is computed per state by GetLightLevel, so every change to LEVEL or ACTIVE can
        // change the light; hardness is 1 and blast resistance is 8.
        super(properties
                .lightLevel(BlockAreaProtection::GetLightLevel)
                .strength(1.0f, 8.0f));
        // A fresh block starts with no upgrades and active; getStateForPlacement then replaces
        // ACTIVE with the actual redstone condition.
        BlockState defaultState = this.stateDefinition.any()
                .setValue(LEVEL, 0)
                .setValue(ACTIVE, true);
        this.registerDefaultState(defaultState);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL, ACTIVE);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack itemStack, BlockState blockState, Level level, BlockPos blockPos, Player player, InteractionHand interactionHand, BlockHitResult blockHitResult) {
        // An empty hand shrinks the range and a diamond grows it; any other item leaves the range
        // alone but still reaches the resync below.
        if (itemStack.isEmpty()){
            DecreaseRange(level, player, itemStack, blockPos);
        }
        else if (itemStack.getItem() == Items.DIAMOND) {
            IncreaseRange(level, player, itemStack, blockPos);
        }


        // The resync runs on the server for every use, whatever the held item: it pings, marks the
        // tile dirty and sends a block update so clients get the new state.
        if (!level.isClientSide()){
            BlockEntity te = level.getBlockEntity(blockPos);

            if (te instanceof TileAreaProtection tap){
                TileAreaProtection.Ping(level, blockPos);
                tap.setChanged();
                level.sendBlockUpdated(blockPos, blockState, blockState, Block.UPDATE_ALL);
            }
        }

        // Returns SUCCESS for any held item, so using this block never falls through to the item's
        // own use.
        return InteractionResult.SUCCESS;
    }

    /**
     * Only when ProtectionData accepts the increase does the player pay one diamond (free in
     * creative), see the new range out of MAX_HALF_EXTENTS, and hear the sound; a rejected
     * increase changes nothing and returns false.
     */
    boolean IncreaseRange(Level level, Player player, ItemStack stack, BlockPos blockPos){
        if (ProtectionData.IncreaseRange(level, blockPos)){
            if (!player.isCreative()){
                stack.shrink(1);
            }


            int newRange = ProtectionData.GetRange(level, blockPos);
            int maxRange = ProtectedAreaInfo.MAX_HALF_EXTENTS;
            player.sendOverlayMessage(Component.literal("Range Increased: " + newRange + "/" + maxRange));


            // A null player makes the sound play for everyone nearby, including the one who
            // clicked.
            level.playSound(null, blockPos, SoundEvents.DECORATED_POT_INSERT, SoundSource.BLOCKS, 1, 1.2f);
            UpdateVisuals(level, blockPos);

            return true;
        }

        return false;
    }

    /**
     * Mirror of IncreaseRange: a successful decrease gives one diamond back, into the inventory or
     * dropped at the player when the inventory has no room.
     */
    boolean DecreaseRange(Level level, Player player, ItemStack stack, BlockPos blockPos){
        if (ProtectionData.DecreaseRange(level, blockPos)){
            if (!player.isCreative()){
                ItemStack itemStack = new ItemStack(Items.DIAMOND);
                if (!player.getInventory().add(itemStack)) {
                    player.drop(itemStack, false);
                }
            }


            int newRange = ProtectionData.GetRange(level, blockPos);
            int maxRange = ProtectedAreaInfo.MAX_HALF_EXTENTS;
            player.sendOverlayMessage(Component.literal("Range Decreased: " + newRange + "/" + maxRange));

            level.playSound(null, blockPos, SoundEvents.DECORATED_POT_INSERT_FAIL, SoundSource.BLOCKS, 1, 1.2f);
            UpdateVisuals(level, blockPos);

            return true;
        }

        return false;
    }

    /**
     * Reads the current state from the world rather than taking one as a parameter, so the ACTIVE
     * value already there is kept while LEVEL is rewritten.
     */
    void UpdateVisuals(Level level, BlockPos blockPos){
        BlockState state = level.getBlockState(blockPos);
        BlockState newState = state.setValue(LEVEL, ProtectionData.GetUpgradeCount(level, blockPos));
        level.setBlockAndUpdate(blockPos, newState);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos blockPos, BlockState blockState, LivingEntity placer, ItemStack itemStack) {
        // Only the server registers an area, and only for a placement with a placer entity; a
        // placement without one records nothing in ProtectionData.
        if (level.isClientSide()){
            return;
        }

        if (placer == null){
            return;
        }

        // Uses the same redstone test as getStateForPlacement, so the saved area and the block
        // state start with the same activity.
        boolean isActive = !level.hasNeighborSignal(blockPos);

        ProtectionData savedData = ProtectionData.get(level);
        ProtectedAreaInfo area = new ProtectedAreaInfo(blockPos, isActive);
        savedData.AddProtectedArea(area);

        TileAreaProtection.Ping(level, blockPos);

        super.setPlacedBy(level, blockPos, blockState, placer, itemStack);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos blockPos = context.getClickedPos();

        boolean isActive = !level.hasNeighborSignal(blockPos);

        return this.defaultBlockState()
                .setValue(ACTIVE, isActive);
    }

    /**
     * A creative break gets no playerDestroy and reaches destroy with no player, so its area is
     * removed here first and destroy finds no upgrades left to refund.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos blockPos, BlockState blockState, Player player) {
        if (player.getAbilities().instabuild)
            OnBlockDestroyed(level, blockPos, player);
        return super.playerWillDestroy(level, blockPos, blockState, player);
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos blockPos, BlockState blockState, @Nullable BlockEntity blockEntity, ItemStack itemStack) {
        // A survival break refunds the upgrades and drops the area before the normal drop logic
        // runs.
        OnBlockDestroyed(level, blockPos, player);
        super.playerDestroy(level, player, blockPos, blockState, blockEntity, itemStack);
    }

    @Override
    public void destroy(LevelAccessor levelAccessor, BlockPos blockPos, BlockState blockState) {
        // This path has no player, so OnBlockDestroyed always tries a refund here; LevelAccessor
        // is cast to Level for the ProtectionData calls.
        OnBlockDestroyed(((Level)levelAccessor), blockPos, null);
        super.destroy(levelAccessor, blockPos, blockState);
    }

    public void OnBlockDestroyed(Level level, BlockPos blockPos, @Nullable Player player){
        if (level.isClientSide()){
            return;
        }

        // The refund is skipped only for a player with instabuild; a null player, as from destroy,
        // counts as a refund case.
        if (player == null || !player.getAbilities().instabuild){
            DropContents(level, blockPos);
        }

        // DropContents already removes the area itself; this call covers the instabuild case,
        // where no refund runs.
        ProtectionData.RemoveArea(level, blockPos);
    }

    void DropContents(Level level, BlockPos blockPos){
        if (level.isClientSide()){
            return;
        }
        // Each stored upgrade comes back as one diamond, e.g. three upgrades pop a stack of 3
        // diamonds at the block.
        int upgradeCount = ProtectionData.GetUpgradeCount(level, blockPos);

        popResource(level, blockPos, new ItemStack(Items.DIAMOND, upgradeCount));

        ProtectionData.RemoveArea(level, blockPos);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block pNeighborBlock, Orientation orientation, boolean pMovedByPiston) {
        super.neighborChanged(state, level, pos, pNeighborBlock, orientation, pMovedByPiston);

        if (level.isClientSide()){
            return;
        }

        // Any redstone signal reaching the block makes it inactive; removing the signal
        // reactivates it.
        boolean isActive = !level.hasNeighborSignal(pos);
        boolean wasActive = state.getValue(ACTIVE);

        // Returning early when nothing flipped keeps unrelated neighbor updates from writing saved
        // data or block state.
        if (isActive == wasActive){
            return;
        }

        ProtectionData.SetActive(level, pos, isActive);
        // The state takes the value read back from ProtectionData rather than isActive, so the
        // block shows whatever the saved data holds after the set.
        boolean result = ProtectionData.IsActive(level, pos);
        level.setBlockAndUpdate(pos, state.setValue(ACTIVE, result));

        // A ping is sent only when the block becomes active, not when redstone turns it off.
        if (result){
            TileAreaProtection.Ping(level, pos);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flagIn) {

        // The section-sign codes are Minecraft formatting codes: 7 is grey, e is yellow and c is
        // red.
        if (ModifierKeys.isControlDown()){
            String grey = "\u00A77";
            String increase = "\u00A7e";
            String decrease = "\u00A7c";

            int rangeIncrement = ProtectedAreaInfo.INCREASE_HALF_EXTENTS;

            tooltip.add(Component.literal(grey + "Range " + increase + "+" + rangeIncrement + grey + " - Right Click w/ Diamond."));
            tooltip.add(Component.literal(grey + "Range " + decrease + "-" + rangeIncrement + grey + " - Right Click."));
            tooltip.add(Component.literal(grey + "Height fixed at +- " + ProtectedAreaInfo.HEIGHT_HALF_EXTENTS));
            tooltip.add(Component.literal(grey + "Power with Redstone to disable."));
            tooltip.add(Component.literal(grey + "Protect an area from being affected by a Hole Filler/Maker."));
        } else {
            tooltip.add(Component.literal("Hold\u00A77 'Control'\u00A7r for info."));
        }
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TileAreaProtection(blockPos, blockState);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState blockState, BlockEntityType<T> blockEntityType) {
        // The block returns TileAreaProtection::tick without checking which side the level is on,
        // so the tile ticks on client and server alike.
        return blockState.getBlock() instanceof BlockAreaProtection ? TileAreaProtection::tick : null;
    }

    /**
     * An inactive or null state gives 0; otherwise the light is 1 + 2 × LEVEL, capped at 15: LEVEL
     * 0 gives 1, LEVEL 3 gives 7, and LEVEL 7 reaches exactly 15.
     */
    public static int GetLightLevel(BlockState state){
        if (state == null){
            return 0;
        }

        boolean active = state.getValue(ACTIVE);

        if (!active){
            return 0;
        }

        int level = state.getValue(LEVEL); //Upgrade level

        return Math.min(1 + level * 2, 15);
    }
}
