/*
 * Describes a square protected zone centred on a block position, with a horizontal radius that
 * grows and shrinks in fixed steps and a fixed vertical radius. InArea answers whether a position
 * falls inside an active zone and, on a hit, pings the protection block entity at the centre. The
 * codec stores the centre as separate x, y and z fields.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.tiles.TileAreaProtection;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

public class ProtectedAreaInfo {
    /**
     * Vertical half-size, independent of halfExtents, so the zone is 65 blocks tall whatever its
     * width.
     */
    public static int HEIGHT_HALF_EXTENTS = 32;
    public static int MAX_HALF_EXTENTS = 64;
    /**
     * Radius steps: starting at 8 and adding 8 each time, IncreaseArea reaches 64 after seven
     * upgrades, and DecreaseArea cannot go below 8.
     */
    static int INITIAL_HALF_EXTENTS = 8;
    public static int INCREASE_HALF_EXTENTS = 8;

    public Vec3i pos;
    public int halfExtents;
    public boolean active = true;

    public static final Codec<ProtectedAreaInfo> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("x").forGetter(info -> info.pos.getX()),
            Codec.INT.fieldOf("y").forGetter(info -> info.pos.getY()),
            Codec.INT.fieldOf("z").forGetter(info -> info.pos.getZ()),
            Codec.INT.fieldOf("halfExtents").forGetter(info -> info.halfExtents),
            Codec.BOOL.fieldOf("active").forGetter(info -> info.active)
    ).apply(instance, (x, y, z, halfExtents, active) -> new ProtectedAreaInfo(new Vec3i(x, y, z), halfExtents, active)));

    public ProtectedAreaInfo(Vec3i pos) {
        this.pos = pos;
        this.halfExtents = INITIAL_HALF_EXTENTS;
    }

    public ProtectedAreaInfo(Vec3i pos, int halfExtents, boolean active) {
        this.pos = pos;
        this.halfExtents = halfExtents;
        this.active = active;
    }

    public ProtectedAreaInfo(Vec3i pos, boolean active) {
        this.pos = pos;
        this.halfExtents = INITIAL_HALF_EXTENTS;
        this.active = active;
    }

    /**
     * Bounds are inclusive on every axis: with centre (0, 64, 0) and halfExtents 8, x and z run
     * from -8 to 8 and y from 32 to 96. An inactive zone reports false without checking or
     * pinging.
     */
    public boolean InArea(Level level, Vec3i checkPos) {
        if (!active) {
            return false;
        }
        if (checkPos.getX() >= pos.getX() - halfExtents && checkPos.getX() <= pos.getX() + halfExtents) {
            if (checkPos.getZ() >= pos.getZ() - halfExtents && checkPos.getZ() <= pos.getZ() + halfExtents) {
                if (checkPos.getY() >= pos.getY() - HEIGHT_HALF_EXTENTS && checkPos.getY() <= pos.getY() + HEIGHT_HALF_EXTENTS) {
                    PingTileEntity(level);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The block entity at the centre is cast to TileAreaProtection, and Ping runs only when one
     * exists there.
     */
    public void PingTileEntity(Level level) {
        BlockPos blockPos = new BlockPos(pos);
        TileAreaProtection te = (TileAreaProtection) level.getBlockEntity(blockPos);
        if (te != null) {
            TileAreaProtection.Ping(level, blockPos);
        }
    }

    public boolean IncreaseArea() {
        if (halfExtents >= MAX_HALF_EXTENTS) {
            return false;
        }
        halfExtents += INCREASE_HALF_EXTENTS;
        return true;
    }

    public boolean DecreaseArea() {
        if (halfExtents <= INITIAL_HALF_EXTENTS) {
            return false;
        }
        halfExtents -= INCREASE_HALF_EXTENTS;
        return true;
    }

    /**
     * Counts steps above the initial radius; halfExtents 24 gives (24 - 8) / 8 = 2.
     */
    public int GetUpgradeCount() {
        return (halfExtents - INITIAL_HALF_EXTENTS) / INCREASE_HALF_EXTENTS;
    }

    @Override
    public String toString() {
        return "ProtectedAreaInfo{" +
                "pos=" + pos +
                ", halfExtents=" + halfExtents +
                '}';
    }
}
