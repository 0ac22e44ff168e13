// Stand-in for DataFixerUpper's DataResult: either a value or an error message from encoding/decoding.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message; // null on success

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * Errors made here carry only a message, with no partial result and no lifecycle, unlike
     * DataFixerUpper, whose error results can also hold a partial value.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isSuccess() { return message == null; }

    public boolean isError() { return message != null; }

    /** The value when successful. */
    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error message when failed. */
    public Optional<String> errorMessage() {
        return isError() ? Optional.of(message.get()) : Optional.empty();
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return isSuccess() ? success(f.apply(value)) : error(message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) {
        return isSuccess() ? f.apply(value) : error(message);
    }

    public DataResult<R> mapError(Function<String, String> f) {
        if (isSuccess()) return this;
        Supplier<String> m = message;
        return error(() -> f.apply(m.get()));
    }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(message.get());
        return value;
    }

    public R orElse(R other) {
        return isSuccess() ? value : other;
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.success[" + value + "]" : "DataResult.error[" + message.get() + "]";
    }
}
