/*
 * Adds a block choice to the undo-timer options. The block is stored as its registry name string
 * in both NBT and the codec, and H turns the name back into a block. On decode an unknown name
 * does not set a null block: Load keeps the current block and the codec substitutes dirt.
 */
package com.privatra.hole_filler_mod.data_types.filler_options;

import com.privatra.hole_filler_mod.H;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class FillerOptionsWithBlock extends FillerOptionsPlacer {
  public Block block = Blocks.DIRT;
  public FillerOptionsWithBlock() {
  }
  /**
   * Lets callers start with a block other than the dirt default.
   */
  public FillerOptionsWithBlock(Block block) {
    this.block = block;
  }

  public CompoundTag Save() {
    var tag = super.Save();
    tag.putString("block", H.GetRegistryName(this.block));
    return tag;
  }

  public void Load(CompoundTag tag) {
    super.Load(tag);
    // A missing "block" key makes get() throw. A name that H cannot resolve gives null, which the
    // next line skips.
    var tempBlock = H.GetBlockFromRegistryName(tag.getString("block").get());
    if (tempBlock != null) this.block = tempBlock;
  }

  public void Reset() {
    super.Reset();
    // This runs after super.Reset, so every inherited field is also back at its default.
    this.block=Blocks.DIRT;
  }
  static public final Codec<FillerOptionsWithBlock> CODEC =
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
          .forGetter(d -> H.GetRegistryName(d.block))
      ).apply(instance, (diameter, volume, fillSpeed, undoTimer, block) -> {
        FillerOptionsWithBlock sub = new FillerOptionsWithBlock();
        sub.diameter = diameter;
        sub.volume = volume;
        sub.fillSpeed = fillSpeed;
        sub.undoTimer=undoTimer;
        var temp = H.GetBlockFromRegistryName(block);
        // Falls back to dirt when the decoded name has no matching block.
        sub.block = temp == null ? Blocks.DIRT : temp;
        return sub;
      }));
}
