// Stand-in for Minecraft's DimensionDataStorage: one SavedData per type, loaded from / saved to files in a folder.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.DataResult;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    public Path getFolder() { return folder; }

    /** The file of a type: folder/namespace/path.dat. */
    public Path fileOf(SavedDataType<?> type) {
        return folder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".dat");
    }

    /** The kept instance, else the one saved on disk, else a fresh one from the type's constructor. */
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            cache.put(type, data);
        }
        return data;
    }

    /** The kept instance, else the one saved on disk, else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        SavedData kept = cache.get(type);
        if (kept != null) return (T) kept;
        T loaded = load(type);
        if (loaded != null) cache.put(type, loaded);
        return loaded;
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        CompoundTag file;
        try {
            file = NbtIo.read(fileOf(type));
        } catch (IOException e) {
            System.err.println("[DimensionDataStorage] cannot read " + type.id() + ": " + e);
            return null;
        }
        if (file == null || !file.contains("data")) return null;
        // The type's data-fix type is ignored here; Minecraft upgrades the saved tag with it
        // before decoding.
        DataResult<T> result = type.codec().parse(NbtOps.INSTANCE, file.get("data"));
        if (result.isError()) {
            System.err.println("[DimensionDataStorage] cannot decode " + type.id() + ": " + result.errorMessage().get());
            return null;
        }
        return result.getOrThrow();
    }

    /** Writes every kept instance through its codec and clears its dirty flag. */
    public void saveAll() {
        // Writes every kept instance, dirty or not; Minecraft saves only dirty data.
        cache.forEach((type, data) -> save(type, data));
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void save(SavedDataType<T> type, SavedData data) {
        DataResult<Tag> encoded = type.codec().encodeStart(NbtOps.INSTANCE, (T) data);
        if (encoded.isError()) {
            System.err.println("[DimensionDataStorage] cannot encode " + type.id() + ": " + encoded.errorMessage().get());
            return;
        }
        CompoundTag file = new CompoundTag();
        file.put("data", encoded.getOrThrow());
        try {
            NbtIo.write(file, fileOf(type));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot save " + type.id(), e);
        }
        data.setDirty(false);
    }
}
