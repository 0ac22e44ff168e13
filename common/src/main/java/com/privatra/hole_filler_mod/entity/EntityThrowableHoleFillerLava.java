/*
 * Thrown filler that differs from its parent only in the Lava type. That type selects its item and
 * is passed into ThrowOptions, while the parent's standard filler block is still placed.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.data_types.FillerType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityThrowableHoleFillerLava extends EntityThrowableHoleFillerBase {
  public EntityThrowableHoleFillerLava(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
    super(entityType, level);
  }

  /**
   * Spawn constructor tied to the registered Lava entity type.
   */
  public EntityThrowableHoleFillerLava(ServerLevel level, LivingEntity entity, ItemStack stack) {
    super(ModItemEntities.holeThrowerLavaEntityType.get(), level, entity, stack);
  }

  FillerType Type() {
    return FillerType.Lava;
  }
}
