// Stand-in for Minecraft's Projectile: an entity with an owner that is shot along a direction and reacts to hits.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @FunctionalInterface
    public interface ProjectileFactory<T extends Projectile> { T create(ServerLevel level, LivingEntity shooter, ItemStack stack); }

    private Entity owner;
    private UUID ownerId;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner; this.ownerId = owner == null ? null : owner.getUUID(); }
    public Entity getOwner() { return owner; }
    public UUID getOwnerId() { return ownerId; }

    /** Creates the projectile with the factory, shoots it along the shooter's look and adds it to the level. */
    public static <T extends Projectile> T spawnProjectileFromRotation(ProjectileFactory<T> factory, ServerLevel level, ItemStack stack,
                                                                       LivingEntity shooter, float roll, float velocity, float inaccuracy) {
        T p = factory.create(level, shooter, stack);
        p.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot(), roll, velocity, inaccuracy);
        level.addFreshEntity(p);
        return p;
    }

    /** Sets the motion to velocity along the direction; the stand-in ignores inaccuracy (no random spread). */
    public void shoot(double dx, double dy, double dz, float velocity, float inaccuracy) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len == 0) { setDeltaMovement(0, 0, 0); return; }
        setDeltaMovement(dx / len * velocity, dy / len * velocity, dz / len * velocity);
        setRot((float) Math.toDegrees(Math.atan2(-dx, dz)), (float) Math.toDegrees(-Math.asin(dy / len)));
    }

    /** Shoots along the direction given by pitch xRot (plus roll) and yaw yRot, in degrees. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        Vec3 d = Entity.directionFromRotation(xRot + roll, yRot);
        Vec3 h = Entity.directionFromRotation(xRot, yRot);
        // The shooter's own motion is not added, unlike Minecraft.
        shoot(h.x, d.y, h.z, velocity, inaccuracy);
    }

    /** Dispatches a hit: block hits go to onHitBlock. */
    protected void onHit(HitResult result) {
        // Entity hits are ignored, while Minecraft's onHit also sends them to onHitEntity.
        if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    /** Tells the hit block it was hit by a projectile. */
    protected void onHitBlock(BlockHitResult result) {
        BlockState state = level().getBlockState(result.getBlockPos());
        state.onProjectileHit(level(), state, result, this);
    }
}
