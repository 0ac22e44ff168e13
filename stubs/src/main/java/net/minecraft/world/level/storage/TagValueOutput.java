// Stand-in for Minecraft's TagValueOutput: a ValueOutput that builds a CompoundTag (codecs go through NbtOps).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueOutput createWithoutContext() {
        return new TagValueOutput(new CompoundTag());
    }

    @Override public void putInt(String key, int value) { tag.putInt(key, value); }
    @Override public void putLong(String key, long value) { tag.putLong(key, value); }
    @Override public void putFloat(String key, float value) { tag.putFloat(key, value); }
    @Override public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
    @Override public void putString(String key, String value) { tag.putString(key, value); }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        if (value == null) return;
        // Encoding uses plain NbtOps, and failures are printed. Minecraft's TagValueOutput reports
        // them to the ProblemReporter that its createWithoutContext takes as an argument.
        DataResult<Tag> result = codec.encodeStart(NbtOps.INSTANCE, value);
        if (result.isSuccess()) {
            tag.put(key, result.getOrThrow());
        } else {
            System.err.println("[TagValueOutput] could not store '" + key + "': " + result.errorMessage().get());
        }
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child);
    }

    /** The tag written so far (live, not a copy). */
    public CompoundTag buildResult() {
        return tag;
    }
}
