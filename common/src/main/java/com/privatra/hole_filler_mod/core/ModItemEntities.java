/*
 * Registers the entity types of the thrown hole-filler and hole-maker projectiles in one
 * Architectury deferred register. Every entry goes through Register, which pairs a constructor
 * reference with an id and lazily builds a quarter-block, fire-immune MISC entity type when the
 * register is processed. Field names and ids differ in places (holeThrowerChoiceEntityType uses
 * the balanced id), so lookups by id must use the string, not the field name.
 */
package com.privatra.hole_filler_mod.core;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerChoice;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerDark;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerLava;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerLight;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerSimple;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerSlice;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerSmart;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerWater;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleMaker;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;

public class ModItemEntities {

    /**
     * Declared first so it is non-null when the static entries below call Register during class
     * initialisation.
     */
    public static final DeferredRegister<EntityType<?>> ITEM_ENTITIES = DeferredRegister.create("hole_filler_mod", Registries.ENTITY_TYPE);

    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerSimple>> holeThrowerEntityType =
            Register("throwable_hole_filler_entity", EntityThrowableHoleFillerSimple::new);

    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerChoice>> holeThrowerChoiceEntityType =
            Register("throwable_hole_filler_balanced_entity", EntityThrowableHoleFillerChoice::new);

    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerSmart>> holeThrowerSmartEntityType =
            Register("throwable_hole_filler_smart_entity", EntityThrowableHoleFillerSmart::new);
    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerWater>> holeThrowerWaterEntityType =
            Register("throwable_hole_filler_water_entity", EntityThrowableHoleFillerWater::new);
    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerLava>> holeThrowerLavaEntityType =
            Register("throwable_hole_filler_lava_entity", EntityThrowableHoleFillerLava::new);
    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerLight>> holeThrowerLightEntityType =
            Register("throwable_hole_filler_light_entity", EntityThrowableHoleFillerLight::new);
    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerDark>> holeThrowerDarkEntityType =
            Register("throwable_hole_filler_dark_entity", EntityThrowableHoleFillerDark::new);
    public static final RegistrySupplier<EntityType<EntityThrowableHoleFillerSlice>> holeThrowerBalancedSliceEntityType =
            Register("throwable_hole_filler_balanced_slice_entity", EntityThrowableHoleFillerSlice::new);
    public static final RegistrySupplier<EntityType<EntityThrowableHoleMaker>> holeMakerEntityType =
            Register("throwable_hole_maker_entity", EntityThrowableHoleMaker::new);

    /**
     * T is tied to the factory, so each constructor reference must accept (EntityType<T>, Level),
     * and the returned supplier is typed for that projectile class.
     */
    public static <T extends ThrowableItemProjectile> RegistrySupplier<EntityType<T>> Register(String id, EntityType.EntityFactory<T> factory){
            // The key is built eagerly, outside the supplier, and captured by it. build needs a
            // key that matches the id the type is registered under, so both come from the same
            // string.
            ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, H.ResLoc(id));
            // sized(0.25F, 0.25F) gives a hitbox 0.25 blocks wide and 0.25 high, and fireImmune
            // keeps the projectile from taking fire damage.
            return ITEM_ENTITIES.register(id, () -> EntityType.Builder.of(factory, MobCategory.MISC)
                    .sized(0.25F, 0.25F).fireImmune().build(key));
    }
}
