/*
 * A thrown projectile that digs a spherical hole where it lands. On a server-side hit with a
 * player owner, it reads the charge count from the item's tag and sizes the radius from it. It
 * gathers drops from every breakable, unprotected block inside that sphere, then sets off an
 * explosion of the same radius. Last, it hands the merged drops to the player at their feet. On
 * the client, or with a non-player owner, it only removes itself.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.data.ProtectionData;
import com.privatra.hole_filler_mod.items.ItemHoleMaker;
import com.privatra.hole_filler_mod.misc.HoleMakerDamage;
import com.privatra.hole_filler_mod.util.IH;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

public class EntityThrowableHoleMaker extends ThrowableItemProjectile {

    static int minRadius = 4;
    static int maxRadius = 16;

    public EntityThrowableHoleMaker(EntityType<? extends EntityThrowableHoleFillerBase> entityType, ServerLevel serverLevel, LivingEntity livingEntity, ItemStack itemStack) {
        super(entityType, livingEntity, serverLevel, itemStack);
    }

    public EntityThrowableHoleMaker(ServerLevel serverLevel, LivingEntity livingEntity, ItemStack itemStack) {
        super(ModItemEntities.holeMakerEntityType.get(), livingEntity, serverLevel, itemStack);
    }

    public EntityThrowableHoleMaker(EntityType<EntityThrowableHoleMaker> entityThrowableHoleMakerEntityType, Level level) {
        super(entityThrowableHoleMakerEntityType, level);
    }

    @Override
    protected Item getDefaultItem() { return ModItems.maker.get(); }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);

        // Client copies remove themselves without touching blocks; all scanning, explosion and
        // drops happen on the server.
        if (level().isClientSide()) {
            remove(RemovalReason.KILLED);
            return;
        }

        CompoundTag tag = H.GetTag(getItem());
        int charges = tag.getInt("charges").orElse(0);
        // The radius grows by 2 per charge: 0 charges give 2, and 3 charges give 8.
        int radius = (charges + 1) * 2;

        if (getOwner() instanceof Player player) {
            // Creative players get no drops, and neither does any throw charged beyond the item's
            // max charge limit.
            boolean skipDrops = player.getAbilities().instabuild || charges > ItemHoleMaker.MaxChargesLimit();
            var drops = new HashMap<Item, Integer>();

            // The loops scan the full cube from -radius to radius on each axis and skip offsets
            // longer than radius, so only a sphere is kept. With radius 2 the cube has 5×5×5 = 125
            // offsets.
            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        Vec3i offset = new Vec3i(x, y, z);
                        BlockPos pos = blockPosition().offset(offset);
                        double mag = H.Magnitude(offset);
                        if (mag > radius)
                            continue;
                        BlockState blockState = level().getBlockState(pos);
                        // Blocks with a destroy speed of zero or below are skipped, as are
                        // protected positions.
                        boolean breakable = blockState.getDestroySpeed(level(), pos) > 0;
                        if (!breakable || ProtectionData.IsBlockProtected(level(), pos))
                            continue;
                        var bdrops = H.GetDrops(level(), pos, true, skipDrops);
                        // Drops from all blocks are summed per item, so the same item from many
                        // blocks becomes one count before it is dropped.
                        bdrops.forEach((k, v) -> { drops.merge(k, v, Integer::sum); });
                    }
                }
            }

            // The blast centre sits 1/16 of the entity's height above its base and uses the scan
            // radius. It starts no fire and uses TNT-style block interaction.
            level().explode(this, Explosion.getDefaultDamageSource(level(), this), new HoleMakerDamage(), getX(), getY(0.0625D), getZ(), radius, false, Level.ExplosionInteraction.TNT);


            // Collected drops go to the thrower's feet, not to the blast site.
            drops.forEach((k, v) -> IH.DropAtFeet(player, k, v));

            remove(RemovalReason.KILLED);
            return;
        }


        remove(Entity.RemovalReason.KILLED);
    }
}
