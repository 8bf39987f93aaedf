// Stand-in for DataFixerUpper's Codec: turns values into and out of any DynamicOps format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> {
    /** Reads a value from {@code input}; the second half of the pair is what was left unread. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    /** Writes {@code input}; {@code prefix} is the (usually empty) value to write into. */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }
}
