// Stand-in for Minecraft's ValueInput: where a block entity reads its saved values (plain gets, or through a Codec).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    float getFloatOr(String key, float fallback);

    boolean getBooleanOr(String key, boolean fallback);

    String getStringOr(String key, String fallback);

    Optional<String> getString(String key);

    /** Decodes the value under key; empty when absent or when it does not decode. */
    <T> Optional<T> read(String key, Codec<T> codec);

    /** A nested input under key, if present. */
    Optional<ValueInput> child(String key);
}
