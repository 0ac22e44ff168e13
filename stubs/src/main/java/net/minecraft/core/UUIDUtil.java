// Stand-in for Minecraft's UUIDUtil: codecs for UUIDs (STRING_CODEC writes the dashed text form).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.UUID;

public final class UUIDUtil {
    private UUIDUtil() {}

    public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(UUIDUtil::parse, UUID::toString);

    private static DataResult<UUID> parse(String text) {
        try {
            return DataResult.success(UUID.fromString(text));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + text + ": " + e.getMessage());
        }
    }
}
