// Stand-in for Minecraft's ThrowableItemProjectile: a thrown item that flies with gravity and hits the first solid block on its path.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Projectile {
    public static final double GRAVITY = 0.03;
    private ItemStack item = ItemStack.EMPTY;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    /** Starts at the owner's eyes (less 0.1) carrying a copy of the stack. */
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level, ItemStack stack) {
        super(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        setItem(stack);
    }

    protected abstract Item getDefaultItem();

    public void setItem(ItemStack stack) { this.item = stack.isEmpty() ? ItemStack.EMPTY : stack.copy(); }
    /** The carried stack, or one of the default item when none was given. */
    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(getDefaultItem()) : item; }

    /** Moves by its motion; the first block with a collider on the way is hit on the face entered. Then gravity. */
    @Override public void tick() {
        super.tick();
        if (isRemoved()) return;
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        // Only blocks are hit and no air drag applies, unlike Minecraft's thrown items.
        BlockHitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() == HitResult.Type.BLOCK) {
            setPos(hit.getLocation());
            onHit(hit);
            return;
        }
        setPos(to);
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, v.y - GRAVITY, v.z);
        if (getY() < level().getMinY() - 64) discard();
    }
}
