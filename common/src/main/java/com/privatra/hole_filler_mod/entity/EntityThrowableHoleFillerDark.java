/*
 * Thrown remover that clears a hole instead of filling one. On the server, if a player threw it
 * and the impact position is replaceable, every position of an ActiveHole sized from the player's
 * Dark options is set to air. Outside creative mode, light blocks found among those positions are
 * counted and repaid as a torch stack dropped at the player. It places no filler block, and every
 * path ends in BaseHit instead of the parent's onHitBlock.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.block.BlockLight;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.ActiveHole;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.util.HoleUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class EntityThrowableHoleFillerDark extends EntityThrowableHoleFillerBase {
  public EntityThrowableHoleFillerDark(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
    super(entityType, level);
  }

  public EntityThrowableHoleFillerDark(ServerLevel level, LivingEntity entity, ItemStack stack) {
    super(ModItemEntities.holeThrowerDarkEntityType.get(), level, entity, stack);
  }

  FillerType Type() {
    return FillerType.Dark;
  }

  @Override
  protected void onHitBlock(BlockHitResult result) {
    Level level = this.level();
    if (level.isClientSide()) {
      BaseHit(result);
      return;
    }

    // Without a player owner there are no options to size the hole, so the projectile only runs
    // BaseHit.
    if (this.getOwner() instanceof Player player) {
      BlockPos pos = HoleUtil.BlockPosFromImpact(result);
      // A non-replaceable impact position clears nothing but still ends in BaseHit.
      if (HoleUtil.IsReplaceableBlock(level, pos)) {
        FillerOptionsBase options = PlayerOptionsData.GetFor((ServerPlayer)player).GetByType(FillerType.Dark);
        int diameter = options.diameter;
        int volume = options.volume;
        // The hole's shape comes from the diameter and volume in the player's Dark options.
        ActiveHole hole = new ActiveHole(level, pos, diameter, volume);
        boolean isCreative = player.getAbilities().instabuild;
        int totalLightPositions = 0;
        List<Vec3i> holePositions = hole.GetPositions();
        for (int i = 0; i < holePositions.size(); i++) {
          Vec3i vec = holePositions.get(i);
          // The block is read before it is cleared, so lights are counted from the state before
          // this pass.
          Block block = level.getBlockState(new BlockPos(vec)).getBlock();
          if (block instanceof BlockLight) {
            totalLightPositions += 1;
          }
          level.setBlock(new BlockPos(vec), Blocks.AIR.defaultBlockState(), 11);
        }
        if (!isCreative) {
          // refund torches for the light blocks that were cleared
          int clearPerLight = HfmConfig.GetServerData().server_enforced.light_sources_per_torch.value;
          double returnRate = HfmConfig.GetServerData().server_enforced.torch_return_rate.value;
          // Example: 7 light blocks at 3 per torch give ceil(7/3) = 3. A return rate of 0.5 then
          // gives (int)1.5 = 1 torch, since the cast rounds down.
          double maxTorches = Math.ceil((double)totalLightPositions / clearPerLight);
          int toTorches = (int)(maxTorches * returnRate);
          // The stack spawns at the player's position, not at the impact point.
          level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), new ItemStack(Blocks.TORCH, toTorches)));
        }
      }
      BaseHit(result);
      return;
    }
    BaseHit(result);
  }
  void BaseHit(BlockHitResult result) {
      // Lets the block that was hit react to the projectile, then removes the projectile.
      BlockState blockState = this.level().getBlockState(result.getBlockPos());
      blockState.onProjectileHit(this.level(), blockState, result, this);
      this.remove(RemovalReason.KILLED);
  }
}
