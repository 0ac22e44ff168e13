// Stand-in for DataFixerUpper's Codec: encodes a value into, and decodes it from, any format through DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    /** Writes input; prefix is the value to extend (ops.empty() when starting from nothing). */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** Reads a value; the pair's second part is the input left over. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    /** A required entry {@code name} of a map holding this codec's value. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                return self.encodeStart(ops, input).map(v -> { into.put(name, v); return into; });
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name);
                return self.parse(ops, value).mapError(e -> name + ": " + e);
            }
        };
    }

    /** An entry {@code name} that may be absent (written only when present). */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> into) {
                if (input == null || input.isEmpty()) return DataResult.success(into);
                return self.encodeStart(ops, input.get()).map(v -> { into.put(name, v); return into; });
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                return self.parse(ops, value).map(Optional::of).mapError(e -> name + ": " + e);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Writes the value even when it equals the default; DataFixerUpper's version leaves a
        // value equal to the default out.
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::ofNullable);
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    /** Like xmap, but reading may fail. */
    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(B input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<B, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(b -> Pair.of(b, p.getSecond())));
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<>() {
            // Ignores prefix and returns a new list, while DataFixerUpper's list codec merges its
            // result into prefix.
            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.isError()) return DataResult.error(() -> "List element " + out.size() + ": " + r.errorMessage().get());
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    for (T item : items) {
                        DataResult<A> r = element.parse(ops, item);
                        // Stops at the first element that fails and returns a plain error with no
                        // partial list, while DataFixerUpper's list codec keeps the readable
                        // elements as a partial result.
                        if (r.isError()) return DataResult.error(() -> "List element " + out.size() + ": " + r.errorMessage().get());
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
        };
    }

    /** A map with any keys; each key must encode to a string. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            // Ignores prefix and builds a new map, while DataFixerUpper merges map output into
            // prefix.
            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    if (key.isError()) return DataResult.error(() -> "Map key " + e.getKey() + ": " + key.errorMessage().get());
                    DataResult<T> value = valueCodec.encodeStart(ops, e.getValue());
                    if (value.isError()) return DataResult.error(() -> "Map value " + e.getKey() + ": " + value.errorMessage().get());
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : entries.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                        if (key.isError()) return DataResult.error(() -> "Map key " + e.getKey() + ": " + key.errorMessage().get());
                        DataResult<V> value = valueCodec.parse(ops, e.getValue());
                        if (value.isError()) return DataResult.error(() -> "Map value " + e.getKey() + ": " + value.errorMessage().get());
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
        };
    }

    /** A codec for one primitive: how to create it and how to read it back. */
    private static <A> Codec<A> primitive(String what, BiFunction<DynamicOps<Object>, A, Object> create,
                                          BiFunction<DynamicOps<Object>, Object, DataResult<A>> read) {
        return new Codec<>() {
            // Ignores prefix, while DataFixerUpper's primitive codecs merge the written value into
            // prefix.
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                if (input == null) return DataResult.error(() -> "Null " + what);
                return DataResult.success((T) create.apply((DynamicOps<Object>) ops, input));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            @Override
            public String toString() { return what; }
        };
    }

    Codec<Integer> INT = primitive("Int", DynamicOps::createInt, (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
    Codec<Long> LONG = primitive("Long", DynamicOps::createLong, (ops, t) -> ops.getNumberValue(t).map(Number::longValue));
    Codec<Float> FLOAT = primitive("Float", DynamicOps::createFloat, (ops, t) -> ops.getNumberValue(t).map(Number::floatValue));
    Codec<Double> DOUBLE = primitive("Double", DynamicOps::createDouble, (ops, t) -> ops.getNumberValue(t).map(Number::doubleValue));
    Codec<Boolean> BOOL = primitive("Bool", DynamicOps::createBoolean, DynamicOps::getBooleanValue);
    Codec<String> STRING = primitive("String", DynamicOps::createString, DynamicOps::getStringValue);
}
