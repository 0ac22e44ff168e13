/*
 * Thrown filler that keeps all of the parent's behaviour, including the Basic type and the
 * standard filler block. It only ties its spawn constructor to the plain hole-thrower entity type.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.core.ModItemEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityThrowableHoleFillerSimple extends EntityThrowableHoleFillerBase {
  public EntityThrowableHoleFillerSimple(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
    super(entityType, level);
  }

  public EntityThrowableHoleFillerSimple(ServerLevel level, LivingEntity entity, ItemStack stack) {
    super(ModItemEntities.holeThrowerEntityType.get(), level, entity, stack);
  }
}
