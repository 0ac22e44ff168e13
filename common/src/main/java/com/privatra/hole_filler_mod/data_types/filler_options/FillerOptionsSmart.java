/*
 * Block-carrying options that default to cobblestone and add a preserve-mode flag, stored under
 * "preserveMode" in both NBT and the codec. Undo timer and block handling are inherited, including
 * Clamp, which is not overridden here.
 */
package com.privatra.hole_filler_mod.data_types.filler_options;

import com.privatra.hole_filler_mod.H;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class FillerOptionsSmart extends FillerOptionsWithBlock {
  public boolean preserveMode = true;

  public FillerOptionsSmart() {
    // This runs after the parent's field initializer has set dirt, so a new instance ends up
    // holding cobblestone.
    this.block = Blocks.COBBLESTONE;
  }

  public CompoundTag Save() {
    var tag = super.Save();
    tag.putBoolean("preserveMode", preserveMode);
    return tag;
  }

  public void Load(CompoundTag tag) {
    super.Load(tag);
    // This key must exist like the inherited ones. If the tag's block name is unknown, Load keeps
    // the current block instead of falling back to cobblestone.
    this.preserveMode = tag.getBoolean("preserveMode").get();
  }

  public void Reset() {
    super.Reset();
    this.preserveMode = true;
    // This must come after super.Reset, which puts dirt back, so that cobblestone is the reset
    // value.
    this.block=Blocks.COBBLESTONE;
  }
  static public final Codec<FillerOptionsSmart> CODEC =
    RecordCodecBuilder.create(instance -> 
    instance.group(
      Codec.INT.fieldOf("diameter")
          .forGetter(d -> d.diameter),
      Codec.INT.fieldOf("volume")
          .forGetter(d -> d.volume),
      Codec.INT.fieldOf("fillSpeed")
          .forGetter(d -> d.fillSpeed),
      Codec.INT.fieldOf("undoTimer")
          .forGetter(d -> d.undoTimer),
      Codec.STRING.fieldOf("block")
          .forGetter(d -> H.GetRegistryName(d.block)),
      Codec.BOOL.fieldOf("preserveMode")
          .forGetter(d -> d.preserveMode)
      ).apply(instance, (diameter, volume, fillSpeed, undoTimer, block, preserve) -> {
        FillerOptionsSmart sub = new FillerOptionsSmart();
        sub.diameter = diameter;
        sub.volume = volume;
        sub.fillSpeed = fillSpeed;
        sub.undoTimer=undoTimer;
        Block temp = H.GetBlockFromRegistryName(block);
        // An unrecognized registry name decodes to cobblestone, matching this class's default
        // rather than the parent's dirt.
        sub.block = temp == null ? Blocks.COBBLESTONE : temp;
        sub.preserveMode=preserve;
        return sub;
      }));
}
