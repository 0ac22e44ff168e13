/*
 * Holds one player's settings for every filler type, plus a stored maker charge and a particle
 * toggle, and moves them between NBT, network buffers and a codec. Save and Load use named tag
 * keys, while WriteToBuffer and ReadFromBuffer rely only on the order of the values, so both sides
 * must list the fields identically. GetByType lets callers reach the options object for a chosen
 * FillerType, and Clamp pulls every setting back into range.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsLight;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsPlacer;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsSmart;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsWithBlock;
import com.privatra.hole_filler_mod.util.MakerTable;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.Blocks;

public class PlayerOptionData {
    /**
     * FromBuffer relies on these defaults being non-null, since ReadFromBuffer calls Load on the
     * existing objects rather than creating new ones.
     */
    public FillerOptionsPlacer basic = new FillerOptionsPlacer();
    public FillerOptionsWithBlock choice = new FillerOptionsWithBlock();
    public FillerOptionsSmart smart = new FillerOptionsSmart();
    /**
     * Water and lava start bound to their fluid block, whereas choice and slice use the
     * no-argument constructor.
     */
    public FillerOptionsWithBlock water = new FillerOptionsWithBlock(Blocks.WATER);
    public FillerOptionsWithBlock lava = new FillerOptionsWithBlock(Blocks.LAVA);
    public FillerOptionsLight light = new FillerOptionsLight();
    public FillerOptionsBase dark = new FillerOptionsBase();
    public FillerOptionsWithBlock slice = new FillerOptionsWithBlock();
    /**
     * Kept within 0 to MakerTable.MAX_ENERGY only when Clamp runs; Load, ReadFromBuffer and the
     * codec take the value as given.
     */
    public int makerCharge = 0;
    public boolean showParticles = true;

    /**
     * Builds a default instance and fills it, so the read order is exactly that of ReadFromBuffer.
     */
    public static PlayerOptionData FromBuffer(RegistryFriendlyByteBuf buffer) {
        PlayerOptionData data = new PlayerOptionData();
        data.ReadFromBuffer(buffer);
        return data;
    }

    /**
     * Each options object serialises to its own subtag under a fixed key, and these keys match the
     * codec's field names, so both formats share one layout.
     */
    public void Save(CompoundTag tag) {
        tag.put("basic", basic.Save());
        tag.put("choice", choice.Save());
        tag.put("smart", smart.Save());
        tag.put("water", water.Save());
        tag.put("lava", lava.Save());
        tag.put("light", light.Save());
        tag.put("dark", dark.Save());
        tag.put("slice", slice.Save());
        tag.putInt("makerCharge", makerCharge);
        tag.putBoolean("showParticles", showParticles);
    }

    /**
     * Every key written by Save must be present, because each lookup is unwrapped with get() and
     * no default is supplied. Options are loaded into the existing objects rather than replaced.
     */
    public void Load(CompoundTag tag) {
        basic.Load(tag.getCompound("basic").get());
        choice.Load(tag.getCompound("choice").get());
        smart.Load(tag.getCompound("smart").get());
        water.Load(tag.getCompound("water").get());
        lava.Load(tag.getCompound("lava").get());
        light.Load(tag.getCompound("light").get());
        dark.Load(tag.getCompound("dark").get());
        slice.Load(tag.getCompound("slice").get());
        makerCharge = tag.getInt("makerCharge").get();
        showParticles = tag.getBoolean("showParticles").get();
    }

    /**
     * No keys are written, only values in sequence, so the order here must match ReadFromBuffer
     * exactly; a new field has to go at the same position in both.
     */
    public void WriteToBuffer(RegistryFriendlyByteBuf buffer) {
        buffer.writeNbt(basic.Save());
        buffer.writeNbt(choice.Save());
        buffer.writeNbt(smart.Save());
        buffer.writeNbt(water.Save());
        buffer.writeNbt(lava.Save());
        buffer.writeNbt(light.Save());
        buffer.writeNbt(dark.Save());
        buffer.writeNbt(slice.Save());
        buffer.writeInt(makerCharge);
        buffer.writeBoolean(showParticles);
    }

    /**
     * Reads back in the order WriteToBuffer wrote; a mismatch would hand one filler's tag to
     * another filler's Load.
     */
    public void ReadFromBuffer(RegistryFriendlyByteBuf buffer) {
        basic.Load(buffer.readNbt());
        choice.Load(buffer.readNbt());
        smart.Load(buffer.readNbt());
        water.Load(buffer.readNbt());
        lava.Load(buffer.readNbt());
        light.Load(buffer.readNbt());
        dark.Load(buffer.readNbt());
        slice.Load(buffer.readNbt());
        makerCharge = buffer.readInt();
        showParticles = buffer.readBoolean();
    }

    /**
     * Water, lava, choice and slice share the FillerOptionsWithBlock type but are separate
     * instances, so each filler type keeps its own settings. Any constant not listed falls back to
     * basic.
     */
    public FillerOptionsBase GetByType(FillerType type) {
        return switch (type) {
            case Basic -> basic;
            case Choice -> choice;
            case Smart -> smart;
            case Water -> water;
            case Lava -> lava;
            case Light -> light;
            case Dark -> dark;
            case Slice -> slice;
            default -> basic;
        };
    }

    /**
     * Delegates range checks to each options object, then bounds the charge; for example a charge
     * of -5 becomes 0, and one above MakerTable.MAX_ENERGY becomes that maximum.
     */
    public void Clamp() {
        basic.Clamp();
        choice.Clamp();
        smart.Clamp();
        water.Clamp();
        lava.Clamp();
        light.Clamp();
        dark.Clamp();
        slice.Clamp();
        makerCharge = Math.clamp(makerCharge, 0, MakerTable.MAX_ENERGY);
    }

    public static final Codec<PlayerOptionData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            FillerOptionsPlacer.CODEC.fieldOf("basic").forGetter(d -> d.basic),
            FillerOptionsWithBlock.CODEC.fieldOf("choice").forGetter(d -> d.choice),
            FillerOptionsSmart.CODEC.fieldOf("smart").forGetter(d -> d.smart),
            FillerOptionsWithBlock.CODEC.fieldOf("water").forGetter(d -> d.water),
            FillerOptionsWithBlock.CODEC.fieldOf("lava").forGetter(d -> d.lava),
            FillerOptionsLight.CODEC.fieldOf("light").forGetter(d -> d.light),
            FillerOptionsBase.CODEC.fieldOf("dark").forGetter(d -> d.dark),
            FillerOptionsWithBlock.CODEC.fieldOf("slice").forGetter(d -> d.slice),
            Codec.INT.fieldOf("makerCharge").forGetter(d -> d.makerCharge),
            Codec.BOOL.fieldOf("showParticles").forGetter(d -> d.showParticles)
    ).apply(instance, (
            basic,
            choice,
            smart,
            water,
            lava,
            light,
            dark,
            slice,
            makerCharge,
            showParticles
    ) -> {
        // Starts from a default instance and replaces every options object with the decoded one,
        // so none of the defaults survive.
        PlayerOptionData data = new PlayerOptionData();
        data.basic = basic;
        data.choice = choice;
        data.smart = smart;
        data.water = water;
        data.lava = lava;
        data.light = light;
        data.dark = dark;
        data.slice = slice;
        data.makerCharge = makerCharge;
        data.showParticles = showParticles;
        return data;
    }));
}
