/*
 * Records one block being cured: its position, the target block, progress from 0 to 1 and a
 * completed flag, and writes and reads them as NBT. ActiveHole raises progress each tick and
 * queues the entry for removal once it is complete.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.H;

import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class CuringState {
    public float progress = 0f;
    public Vec3i pos;
    public Block block = null;
    public boolean complete;
    int removalRequests = 0;

    public CuringState(Vec3i vec, Block targetBlock) {
        this.progress = 0f;
        this.pos = vec;
        this.block = targetBlock;
        this.complete = false;
    }

    /**
     * Keys are pos, progress, block_name and complete; the constructor below reads the same keys.
     */
    public CompoundTag Write() {

        var nbt = new CompoundTag();

        nbt.putIntArray("pos", H.ToArray(pos));
        nbt.putFloat("progress", progress);
        nbt.putString("block_name", H.GetRegistryName(block));
        nbt.putBoolean("complete", complete);
        return nbt;
    }

    /**
     * Each read uses Optional.get, so a missing key throws NoSuchElementException instead of
     * falling back to a default.
     */
    public CuringState(CompoundTag nbt) {
        this.progress = nbt.getFloat("progress").get();
        pos = H.Convert(nbt.getIntArray("pos").get());

        var res = Identifier.parse(nbt.getString("block_name").get());
        block = H.GetBlockByResourceLocation(res);
        complete = nbt.getBoolean("complete").get();
    }

    /**
     * Clamping to [0,1] makes an overshoot land exactly on 1, which TickCuringStates compares with
     * ==; e.g. 0.995 + 0.01 gives 1.
     */
    public float IncreaseProgress(float incr) {
        progress = Math.clamp(progress + incr, 0f, 1f);
        return progress;
    }

    public void Print() {
        System.out.println(pos + ", " + block);
    }

    public void SetComplete() {
        complete = true;
    }

    /**
     * True only for complete entries.
     */
    public boolean RequestRemoval() {

        if (!complete) {
            return false;
        }

        return true;
    }
}
