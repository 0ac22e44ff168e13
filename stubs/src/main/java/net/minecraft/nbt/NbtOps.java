// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (maps are CompoundTags, lists ListTags, booleans ByteTags).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }
    @Override public Tag createInt(int value) { return IntTag.valueOf(value); }
    @Override public Tag createLong(long value) { return LongTag.valueOf(value); }
    @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }
    @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }
    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }
    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    /** A non-empty list of ints becomes an IntArrayTag; anything else a ListTag. */
    @Override
    public Tag createList(List<Tag> elements) {
        // Only int lists become an array tag here; the game also turns byte and long lists into
        // byte and long array tags.
        if (!elements.isEmpty() && elements.stream().allMatch(t -> t instanceof IntTag)) {
            return new IntArrayTag(elements.stream().mapToInt(t -> ((IntTag) t).value()).toArray());
        }
        return new ListTag(elements);
    }

    @Override
    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.intValue() != 0) : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    /** ListTags, and int arrays as lists of IntTags. */
    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        if (input instanceof ListTag l) return DataResult.success(new ArrayList<>(l));
        if (input instanceof IntArrayTag a) {
            List<Tag> out = new ArrayList<>();
            for (int v : a.getAsIntArray()) out.add(IntTag.valueOf(v));
            return DataResult.success(out);
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String key : c.keySet()) out.put(key, c.get(key));
        return DataResult.success(out);
    }

    @Override
    public String toString() { return "NBT"; }
}
