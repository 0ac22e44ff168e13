// Stand-in for DataFixerUpper's MapCodec: encodes a value as named entries of a map (record fields).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Adds this value's entries to {@code into} and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into);

    /** Reads the value from a map's entries. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields);

    /** This entry as one field of a record built with RecordCodecBuilder. */
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(B input, DynamicOps<T> ops, Map<String, T> into) {
                return self.encode(from.apply(input), ops, into);
            }

            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return self.decode(ops, fields).map(to);
            }
        };
    }

    /** A codec writing this map codec's entries as a whole map value (merged into a map prefix). */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                Map<String, T> into = new LinkedHashMap<>();
                if (prefix != null && !prefix.equals(ops.empty())) {
                    DataResult<Map<String, T>> existing = ops.getMap(prefix);
                    if (existing.isError()) return DataResult.error(() -> "Cannot add fields to non-map " + prefix);
                    into.putAll(existing.getOrThrow());
                }
                return self.encode(input, ops, into).map(ops::createMap);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(fields -> self.decode(ops, fields)).map(a -> Pair.of(a, input));
            }
        };
    }

    /** Writes nothing and always reads {@code value}. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                return DataResult.success(into);
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return DataResult.success(value);
            }
        };
    }
}
