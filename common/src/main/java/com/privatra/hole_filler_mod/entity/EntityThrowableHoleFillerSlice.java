/*
 * A throwable filler projectile that takes all of its behaviour from the Choice filler entity and
 * only reports the Slice filler type. When thrown by an entity it is built with the balanced slice
 * entity type.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.data_types.FillerType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityThrowableHoleFillerSlice extends EntityThrowableHoleFillerChoice {

    public EntityThrowableHoleFillerSlice(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * The thrower and item stack go to the parent together with the balanced slice entity type, so
     * the spawned entity is of that registered type.
     */
    public EntityThrowableHoleFillerSlice(ServerLevel serverLevel, LivingEntity livingEntity, ItemStack itemStack) {
        super(ModItemEntities.holeThrowerBalancedSliceEntityType.get(), serverLevel, livingEntity, itemStack);
    }

    @Override
    FillerType Type() {
        return FillerType.Slice;
    }
}
