// Stand-in for Minecraft's Entity: a thing in a level with a type, position, look, motion and removal state.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    /** Host: moves the entity to another level (no transfer of anything else). */
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /**
     * Only counts ticks here; Minecraft's Entity.tick also runs base ticking such as fire and
     * portal handling.
     */
    public void tick() { tickCount++; }

    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return removalReason == null; }
    public RemovalReason getRemovalReason() { return removalReason; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /** Y plus the given fraction of the entity's height. */
    public double getY(double fraction) { return getY() + getBbHeight() * fraction; }
    public Vec3 position() { return new Vec3(getX(), getY(), getZ()); }
    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }
    public float getBbWidth() { return type == null ? 0.6f : type.getWidth(); }
    public float getBbHeight() { return type == null ? 1.8f : type.getHeight(); }
    /**
     * Always 0.85 of the height here; Minecraft lets types set their own eye height, such as 1.62
     * for players.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public double getEyeY() { return getY() + getEyeHeight(); }
    /**
     * partialTick is ignored; Minecraft interpolates from the previous tick's position.
     */
    public Vec3 getEyePosition(float partialTick) { return new Vec3(getX(), getEyeY(), getZ()); }

    /** yRot is yaw (0 = +z, 90 = -x), xRot is pitch (positive looks down), in degrees. */
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Vec3 getViewVector(float partialTick) { return directionFromRotation(getXRot(), getYRot()); }

    public static Vec3 directionFromRotation(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /**
     * A literal of the type's short name here; Minecraft uses the type's translatable description
     * or a custom name.
     */
    public Component getName() { return Component.literal(type == null ? "entity" : type.toShortString()); }
    public Component getDisplayName() { return getName(); }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + " #" + id + " @ " + getX() + "," + getY() + "," + getZ() + "]";
    }
}
