// Stand-in for Minecraft's RegistryOps (class_6903): DynamicOps that delegate to an inner format and carry the registries.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.Stream;

/**
 * Forwards only the overrides below; other DynamicOps defaults such as compressMaps, listBuilder
 * and mapBuilder run on this wrapper itself, where the game's RegistryOps, built on DelegatingOps,
 * forwards them to the inner format.
 */
public class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final class_7225.class_7874 registries;

    public class_6903(DynamicOps<T> delegate, class_7225.class_7874 registries) {
        // Never wrap twice: the inner format is what matters.
        this.delegate = delegate instanceof class_6903<T> r ? r.delegate : delegate;
        this.registries = registries;
    }

    public DynamicOps<T> delegate() {
        return delegate;
    }

    public class_7225.class_7874 registries() {
        return registries;
    }

    @Override
    public T empty() {
        return delegate.empty();
    }

    @Override
    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    @Override
    public T createByte(byte value) {
        return delegate.createByte(value);
    }

    @Override
    public T createShort(short value) {
        return delegate.createShort(value);
    }

    @Override
    public T createInt(int value) {
        return delegate.createInt(value);
    }

    @Override
    public T createLong(long value) {
        return delegate.createLong(value);
    }

    @Override
    public T createFloat(float value) {
        return delegate.createFloat(value);
    }

    @Override
    public T createDouble(double value) {
        return delegate.createDouble(value);
    }

    @Override
    public T createBoolean(boolean value) {
        return delegate.createBoolean(value);
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    @Override
    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    @Override
    public T createMap(Stream<Pair<T, T>> entries) {
        return delegate.createMap(entries);
    }

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(T input) {
        return delegate.getBooleanValue(input);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public DataResult<Stream<T>> getStream(T input) {
        return delegate.getStream(input);
    }

    @Override
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) {
        return delegate.getMapValues(input);
    }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, T input) {
        return delegate.convertTo(outOps, input);
    }

    @Override
    public String toString() {
        return "RegistryOps[" + delegate + "]";
    }
}
