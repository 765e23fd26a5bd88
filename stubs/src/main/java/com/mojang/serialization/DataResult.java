// Stand-in for Mojang DataFixerUpper (com.mojang.serialization / com.mojang.datafixers): a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * An error holds only its message, with no partial result or lifecycle as the library's DataResult
 * can carry.
 */
public final class DataResult<A> {
    private final A value;
    private final Supplier<String> err;

    private DataResult(A value, Supplier<String> err) { this.value = value; this.err = err; }

    public static <A> DataResult<A> success(A value) { return new DataResult<>(value, null); }

    public static <A> DataResult<A> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public Optional<A> result() { return err == null ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<PartialResult<A>> error() { return err == null ? Optional.empty() : Optional.of(new PartialResult<>(err.get())); }

    public <B> DataResult<B> map(Function<? super A, ? extends B> f) { return err == null ? success(f.apply(value)) : error(err); }

    public <B> DataResult<B> flatMap(Function<? super A, ? extends DataResult<B>> f) { return err == null ? f.apply(value) : error(err); }

    public A getOrThrow() {
        if (err != null) throw new IllegalStateException(err.get());
        return value;
    }

    public record PartialResult<A>(String message) {}
}
