/*
 * Thrown filler of the Light type that places the light variant of the filler block instead of the
 * standard one. Tile start-up and throw options are inherited unchanged.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.data_types.FillerType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EntityThrowableHoleFillerLight extends EntityThrowableHoleFillerBase {
  public EntityThrowableHoleFillerLight(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
    super(entityType, level);
  }

  public EntityThrowableHoleFillerLight(ServerLevel level, LivingEntity entity, ItemStack stack) {
    super(ModItemEntities.holeThrowerLightEntityType.get(), level, entity, stack);
  }

  FillerType Type() {
    return FillerType.Light;
  }
  /**
   * The parent's onHitBlock calls this before the tile lookup, so the tile it starts belongs to
   * the light block.
   */
  BlockState GetBlockToPlace() {
    return ModBlocks.hole_filler_block_light.get().defaultBlockState();
  }
}
