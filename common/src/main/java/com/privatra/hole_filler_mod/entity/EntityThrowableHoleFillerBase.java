/*
 * Thrown hole-filler projectile. On the server, when it hits a block, it places a filler block at
 * the impact position, starts that block's tile with the thrower's options, and removes itself.
 * Subclasses change this through the hooks Type, CanProgress, GetBlockToPlace and GetThrowOptions,
 * which onHitBlock calls in a fixed order.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.ThrowOptions;
import com.privatra.hole_filler_mod.tiles.TileFillerBase;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.HoleUtil;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class EntityThrowableHoleFillerBase extends ThrowableItemProjectile {
  public EntityThrowableHoleFillerBase(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
    super(entityType, level);
  }

  public EntityThrowableHoleFillerBase(EntityType<? extends EntityThrowableHoleFillerBase> entityType, ServerLevel level, LivingEntity entity, ItemStack stack) {
    super(entityType, entity, level, stack);
  }

  /**
   * Returns Basic unless overridden. The value picks the projectile's default item and is passed
   * into ThrowOptions.
   */
  FillerType Type() {
    return FillerType.Basic;
  }

  @Override
  protected Item getDefaultItem() {
    return FillerInfo.GetStack(Type()).getItem();
  }
  
  protected void onHitBlock(BlockHitResult result) {
    Level level = this.level();
    // Only the server changes the world; a client copy just removes itself and runs the parent's
    // hit handling.
    if (level.isClientSide()) {
      this.remove(RemovalReason.KILLED);
      super.onHitBlock(result);
      return;
    }

    if (!CanProgress()) {
      this.remove(RemovalReason.KILLED);
      super.onHitBlock(result);
      return;
    }

    // The block entity is read after setBlockAndUpdate, so the lookup finds the tile of the block
    // just placed.
    BlockPos pos = HoleUtil.BlockPosFromImpact(result);
    level.setBlockAndUpdate(pos, GetBlockToPlace());
    var tile = (TileFillerBase)level.getBlockEntity(pos);
    // Without a player owner the block is still placed, but its tile is never started.
    if (this.getOwner() instanceof Player player) {
      PrepareTile(tile, player, result);
    }
    this.remove(RemovalReason.KILLED);
    super.onHitBlock(result);
  }
  /**
   * Hook for subclasses to cancel placement; here it always allows it.
   */
  boolean CanProgress() { return true; }
  ThrowOptions GetThrowOptions(Player player, BlockHitResult hitResult) {
    ThrowOptions options = new ThrowOptions(player, Type(), hitResult);
    var tag = H.GetTag(this.getItem());
    // An optional "sync_coord" position stored on the thrown item becomes the options' second
    // container.
    Optional<BlockPos> syncPos = H.TagToBlockPos(tag, "sync_coord");
    syncPos.ifPresent(options::SetSecondContainer);
    return options;
  }
  BlockState GetBlockToPlace() {
    return ModBlocks.hole_filler_block.get().defaultBlockState();
  }
  void PrepareTile(TileFillerBase tile, Player player, BlockHitResult result) {
    // Skips start-up when no block entity was found at the position.
    if (tile == null) return;
    tile.PrepareAndRun(GetThrowOptions(player, result));
  }
}
