// Stand-in for Minecraft's TagValueInput: a ValueInput reading from a CompoundTag (codecs go through NbtOps).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

import java.util.Optional;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueInput create(CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @Override public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    @Override public long getLongOr(String key, long fallback) { return tag.getLongOr(key, fallback); }
    @Override public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
    @Override public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
    @Override public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }
    @Override public Optional<String> getString(String key) { return tag.getString(key); }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        if (value == null) return Optional.empty();
        // Decoding uses plain NbtOps with no registry lookup, and failures are printed.
        // Minecraft's TagValueInput decodes with registry-aware ops and reports failures to its
        // ProblemReporter.
        DataResult<T> result = codec.parse(NbtOps.INSTANCE, value);
        if (result.isError()) {
            System.err.println("[TagValueInput] could not read '" + key + "': " + result.errorMessage().get());
        }
        return result.result();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return tag.getCompound(key).map(TagValueInput::new);
    }
}
