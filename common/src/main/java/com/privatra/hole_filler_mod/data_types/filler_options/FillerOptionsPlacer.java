/*
 * Adds an undo timer to the base filler settings and is the parent of the block-carrying options.
 * Each override calls the base version first.
 */
package com.privatra.hole_filler_mod.data_types.filler_options;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

public class FillerOptionsPlacer extends FillerOptionsBase {
  /**
   * The default of 15 is restored by Reset and bounded by Clamp.
   */
  public int undoTimer = 15;
  public FillerOptionsPlacer() {
  }

  public CompoundTag Save() {
    var tag = super.Save();
    tag.putInt("undoTimer", undoTimer);
    return tag;
  }

  public void Load(CompoundTag tag) {
    super.Load(tag);
    this.undoTimer = tag.getInt("undoTimer").get();
  }

  public void Reset() {
    super.Reset();
    this.undoTimer = 15;
  }
  public void Clamp() {
    super.Clamp();
    // The upper bound is read from the server config at call time. For example, 0 becomes 1, and
    // with a limit of 30, 45 becomes 30.
    this.undoTimer = Math.clamp(this.undoTimer, 1, HfmConfig.GetServerData().client_limiters.max_undo_timer.value);
  }

  /**
   * Lists the base keys plus undoTimer; subclasses that add fields declare their own codec instead
   * of reusing this one.
   */
  static public final Codec<FillerOptionsPlacer> CODEC =
    RecordCodecBuilder.create(instance -> 
    instance.group(
      Codec.INT.fieldOf("diameter")
          .forGetter(d -> d.diameter),
      Codec.INT.fieldOf("volume")
          .forGetter(d -> d.volume),
      Codec.INT.fieldOf("fillSpeed")
          .forGetter(d -> d.fillSpeed),
      Codec.INT.fieldOf("undoTimer")
          .forGetter(d -> d.undoTimer)
      ).apply(instance, (diameter, volume, fillSpeed, undoTimer) -> {
        FillerOptionsPlacer sub = new FillerOptionsPlacer();
        sub.diameter = diameter;
        sub.volume = volume;
        sub.fillSpeed = fillSpeed;
        sub.undoTimer=undoTimer;
        return sub;
      }));

}
