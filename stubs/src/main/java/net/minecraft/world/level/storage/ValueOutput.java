// Stand-in for Minecraft's ValueOutput: where a block entity writes its saved values (plain puts, or through a Codec).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    /** Encodes value with the codec under key; a null value writes nothing. */
    <T> void store(String key, Codec<T> codec, T value);

    /** A nested output stored under key. */
    ValueOutput child(String key);
}
