/*
 * Holds the three numeric settings shared by every filler kind and moves them between NBT, a codec
 * and their defaults. Subclasses extend Save, Load, Reset and Clamp by calling this version first
 * and then handling their own fields. Each subclass also declares its own CODEC that repeats these
 * three keys.
 */
package com.privatra.hole_filler_mod.data_types.filler_options;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

public class FillerOptionsBase {
  public int diameter = 12;
  public int volume = 500;
  public int fillSpeed = 5;
  
  /**
   * The keys written here must match the ones read by Load and the ones named in CODEC.
   */
  public CompoundTag Save() {
    var tag = new CompoundTag();
    tag.putInt("diameter", diameter);
    tag.putInt("volume", volume);
    tag.putInt("fillSpeed", fillSpeed);
    return tag;
  }

  public void Load(CompoundTag tag) {
    // Each key must be present, because an empty Optional from getInt makes get() throw
    // NoSuchElementException.
    this.diameter=tag.getInt("diameter").get();
    this.volume=tag.getInt("volume").get();
    this.fillSpeed=tag.getInt("fillSpeed").get();
  }
 
  public void Reset() {
    this.diameter = 12;
    this.volume = 500;
    this.fillSpeed = 5;
  }
  public void Print() {
  }
  public void Clamp() {
    // Bounds are read from the server config on every call. For example, with a maximum of 32, a
    // diameter of 40 becomes 32 and 0 becomes 1.
    this.diameter = Math.clamp(this.diameter, 1, HfmConfig.GetServerData().client_limiters.max_diameter.value);
    this.volume = Math.clamp(this.volume, 1, HfmConfig.GetServerData().client_limiters.max_volume.value);
    // Here the lower bound comes from config and the upper bound is fixed, the reverse of the two
    // lines above.
    this.fillSpeed = Math.clamp(this.fillSpeed, HfmConfig.GetServerData().client_limiters.min_fill_speed.value, 120);
  }

  static public final Codec<FillerOptionsBase> CODEC =
    RecordCodecBuilder.create(instance -> 
    instance.group(
      Codec.INT.fieldOf("diameter")
          .forGetter(d -> d.diameter),
      Codec.INT.fieldOf("volume")
          .forGetter(d -> d.volume),
      Codec.INT.fieldOf("fillSpeed")
          .forGetter(d -> d.fillSpeed)
      ).apply(instance, (diameter, volume, fillSpeed) -> {
        // A fresh instance starts with the defaults, which the decoded values then overwrite.
        FillerOptionsBase sub = new FillerOptionsBase();
        sub.diameter = diameter;
        sub.volume = volume;
        sub.fillSpeed = fillSpeed;
        return sub;
      }));
}
