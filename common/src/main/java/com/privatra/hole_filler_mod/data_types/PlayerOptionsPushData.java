/*
 * Pairs a filler type with a tag of its options so both travel together.
 */
package com.privatra.hole_filler_mod.data_types;

import net.minecraft.nbt.CompoundTag;

public class PlayerOptionsPushData {
    public FillerType type;
    public CompoundTag data;

    public PlayerOptionsPushData(FillerType type, CompoundTag data) {
        this.type = type;
        this.data = data;
    }
}
