/*
 * Adds a light level to the base filler settings. Each override calls the superclass first and
 * then handles the light field.
 */
package com.privatra.hole_filler_mod.data_types.filler_options;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

/**
 * Light filler options; lightLevel is carried by Save, Load and CODEC, under the key "light".
 */
public class FillerOptionsLight extends FillerOptionsBase {
  public int lightLevel = 8;

  public CompoundTag Save() {
    var tag = super.Save();
    tag.putInt("light", lightLevel);
    return tag;
  }

  public void Load(CompoundTag tag) {
    super.Load(tag);
    // This runs after super.Load, so a tag missing any base key throws before the light key is
    // read.
    this.lightLevel = tag.getInt("light").get();
  }

  public void Reset() {
    super.Reset();
    this.lightLevel = 8;
  }
  public void Clamp() {
    super.Clamp();
    // The range is fixed and does not depend on server config: 0 becomes 1 and 20 becomes 15.
    this.lightLevel = Math.clamp(this.lightLevel, 1, 15);
  }

  static public final Codec<FillerOptionsLight> CODEC =
    RecordCodecBuilder.create(instance -> 
    instance.group(
      Codec.INT.fieldOf("diameter")
          .forGetter(d -> d.diameter),
      Codec.INT.fieldOf("volume")
          .forGetter(d -> d.volume),
      Codec.INT.fieldOf("fillSpeed")
          .forGetter(d -> d.fillSpeed),
      Codec.INT.fieldOf("light")
          .forGetter(d -> d.lightLevel)
      ).apply(instance, (diameter, volume, fillSpeed, light) -> {
        // Base fields are set by hand because the base CODEC only builds FillerOptionsBase, not
        // this subclass.
        FillerOptionsLight sub = new FillerOptionsLight();
        sub.diameter = diameter;
        sub.volume = volume;
        sub.fillSpeed = fillSpeed;
        sub.lightLevel=light;
        return sub;
      }));
}
