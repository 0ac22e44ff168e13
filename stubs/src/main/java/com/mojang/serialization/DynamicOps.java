// Stand-in for DataFixerUpper's DynamicOps: creates and reads primitives, lists and string-keyed maps of a format T.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    /** The "nothing" value, used as the prefix when encoding from scratch. */
    T empty();

    T createByte(byte value);
    T createInt(int value);
    T createLong(long value);
    T createFloat(float value);
    T createDouble(double value);
    T createBoolean(boolean value);
    T createString(String value);
    T createList(List<T> elements);
    /**
     * Maps are keyed by String here; in DataFixerUpper, map keys are T, and mergeToMap takes a T
     * key.
     */
    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getMap(T input);

    /** A map equal to {@code map} (or a new map when it is empty()) with key set to value; map itself is unchanged. */
    default DataResult<T> mergeToMap(T map, String key, T value) {
        Map<String, T> entries = new LinkedHashMap<>();
        if (map != null && !map.equals(empty())) {
            DataResult<Map<String, T>> existing = getMap(map);
            if (existing.isError()) return DataResult.error(() -> "Not a map: " + map);
            entries.putAll(existing.getOrThrow());
        }
        entries.put(key, value);
        return DataResult.success(createMap(entries));
    }

    /** Rebuilds {@code input} in another format, by its shape: map, list, string, number, else empty. */
    @SuppressWarnings("unchecked")
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        if (outOps == this) return (U) input;
        DataResult<Map<String, T>> map = getMap(input);
        if (map.isSuccess()) {
            Map<String, U> out = new LinkedHashMap<>();
            map.getOrThrow().forEach((k, v) -> out.put(k, convertTo(outOps, v)));
            return outOps.createMap(out);
        }
        DataResult<List<T>> list = getList(input);
        if (list.isSuccess()) {
            return outOps.createList(list.getOrThrow().stream().map(e -> convertTo(outOps, e)).toList());
        }
        DataResult<String> string = getStringValue(input);
        if (string.isSuccess()) return outOps.createString(string.getOrThrow());
        DataResult<Number> number = getNumberValue(input);
        if (number.isSuccess()) {
            Number n = number.getOrThrow();
            if (n instanceof Byte b) return outOps.createByte(b);
            if (n instanceof Integer || n instanceof Short) return outOps.createInt(n.intValue());
            if (n instanceof Long l) return outOps.createLong(l);
            if (n instanceof Float f) return outOps.createFloat(f);
            return outOps.createDouble(n.doubleValue());
        }
        DataResult<Boolean> bool = getBooleanValue(input);
        if (bool.isSuccess()) return outOps.createBoolean(bool.getOrThrow());
        return outOps.empty();
    }
}
