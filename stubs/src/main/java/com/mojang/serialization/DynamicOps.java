// Stand-in for DataFixerUpper's DynamicOps: builds and reads one tree format (JSON, NBT, ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createShort(short value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        // This stub tests intValue() here, while DataFixerUpper tests byteValue(), so the number
        // 256 gives true in this stub and false in the library.
        return getNumberValue(input).map(n -> n.intValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** Rebuilds {@code input} in the format of {@code outOps}. */
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
