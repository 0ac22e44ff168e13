/*
 * A throwable filler projectile for the Water type. It uses the base filler behaviour but reports
 * that it cannot progress while in the Nether.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.data_types.FillerType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityThrowableHoleFillerWater extends EntityThrowableHoleFillerBase {

    public EntityThrowableHoleFillerWater(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
        super(entityType, level);
    }

    public EntityThrowableHoleFillerWater(ServerLevel serverLevel, LivingEntity livingEntity, ItemStack itemStack) {
        super(ModItemEntities.holeThrowerWaterEntityType.get(), serverLevel, livingEntity, itemStack);
    }

    @Override
    FillerType Type() {
        return FillerType.Water;
    }

    /**
     * Compares the current level's dimension key with Level.NETHER. Only the Nether gives false;
     * the Overworld, the End and any other dimension give true.
     */
    @Override
    boolean CanProgress(){
        return !level().dimension().equals(Level.NETHER);
    }
}
