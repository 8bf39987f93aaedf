// Stand-in for DataFixerUpper's DataResult: a value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The supplier runs at once here; DataFixerUpper stores it and calls it only when the
        // message is needed.
        return new DataResult<>(null, message.get());
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, message.get());
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    /** The error message, if this is an error. */
    public Optional<String> error() {
        return Optional.ofNullable(error);
    }

    /** The value, only when there is no error. */
    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** Reports an error to {@code onError} and returns the partial value, if any. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return Optional.ofNullable(value);
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return new DataResult<>(value == null ? null : f.apply(value), error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        // The partial value is dropped here; DataFixerUpper still applies f to it.
        if (error != null) return new DataResult<>(null, error);
        return f.apply(value);
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error + "']";
    }
}
