// Stand-in for Minecraft's NbtOps (class_2509): DynamicOps over NBT elements; also the base of the game's codecs here.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class class_2509 implements DynamicOps<class_2520> {
    /** INSTANCE */
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {
    }

    /** convertTo */
    public <U> U method_29146(DynamicOps<U> outOps, class_2520 input) {
        return convertTo(outOps, input);
    }

    @Override
    public class_2520 empty() {
        return class_2520.NbtEnd.INSTANCE;
    }

    /** Boxed Java numbers keep their kind; other numbers (e.g. parsed JSON) become int, long or double. */
    @Override
    public class_2520 createNumeric(Number n) {
        // The game's NbtOps turns every number into an NbtDouble, but this stub keeps the kind of
        // boxed numbers, and whole numbers of other types become int or long, so "12" gives NbtInt
        // 12 and "3000000000" gives NbtLong.
        if (n instanceof Byte b) return new class_2520.NbtByte(b);
        if (n instanceof Short s) return new class_2520.NbtShort(s);
        if (n instanceof Integer i) return new class_2520.NbtInt(i);
        if (n instanceof Long l) return new class_2520.NbtLong(l);
        if (n instanceof Float f) return new class_2520.NbtFloat(f);
        if (n instanceof Double d) return new class_2520.NbtDouble(d);
        String text = n.toString();
        if (text.matches("-?\\d{1,18}")) {
            long l = Long.parseLong(text);
            return l == (int) l ? new class_2520.NbtInt((int) l) : new class_2520.NbtLong(l);
        }
        return new class_2520.NbtDouble(n.doubleValue());
    }

    @Override
    public class_2520 createByte(byte value) {
        return new class_2520.NbtByte(value);
    }

    @Override
    public class_2520 createShort(short value) {
        return new class_2520.NbtShort(value);
    }

    @Override
    public class_2520 createInt(int value) {
        return new class_2520.NbtInt(value);
    }

    @Override
    public class_2520 createLong(long value) {
        return new class_2520.NbtLong(value);
    }

    @Override
    public class_2520 createFloat(float value) {
        return new class_2520.NbtFloat(value);
    }

    @Override
    public class_2520 createDouble(double value) {
        return new class_2520.NbtDouble(value);
    }

    @Override
    public class_2520 createBoolean(boolean value) {
        return class_2520.NbtByte.of(value);
    }

    @Override
    public class_2520 createString(String value) {
        return new class_2520.NbtString(value);
    }

    @Override
    public class_2520 createList(Stream<class_2520> values) {
        // With no createByteList, createIntList or createLongList override, DynamicOps' defaults
        // build an NbtList of single numbers here, whereas the game's NbtOps builds an
        // NbtByteArray, NbtIntArray or NbtLongArray.
        class_2499 list = new class_2499();
        values.forEach(list::add);
        return list;
    }

    @Override
    public class_2520 createMap(Stream<Pair<class_2520, class_2520>> entries) {
        class_2487 compound = new class_2487();
        entries.forEach(e -> compound.method_10566(e.getFirst().method_68658()
                .orElseThrow(() -> new IllegalArgumentException("key is not a string: " + e.getFirst())), e.getSecond()));
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        if (input instanceof class_2520.NbtNumber n) return DataResult.success(n.number());
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 input) {
        if (input instanceof class_2520.NbtString s) return DataResult.success(s.value());
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        if (input instanceof class_2499 list) return DataResult.success(list.stream());
        if (input instanceof class_2520.NbtByteArray a) {
            return DataResult.success(IntStream.range(0, a.value().length).mapToObj(i -> new class_2520.NbtByte(a.value()[i])));
        }
        if (input instanceof class_2520.NbtIntArray a) {
            return DataResult.success(Arrays.stream(a.value()).mapToObj(class_2520.NbtInt::new));
        }
        if (input instanceof class_2520.NbtLongArray a) {
            return DataResult.success(Arrays.stream(a.value()).mapToObj(class_2520.NbtLong::new));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<class_2520, class_2520>>> getMapValues(class_2520 input) {
        if (input instanceof class_2487 c) {
            return DataResult.success(c.method_10541().stream()
                    .map(k -> Pair.of((class_2520) new class_2520.NbtString(k), c.method_10580(k))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, class_2520 input) {
        DynamicOps<U> target = outOps instanceof class_6903<U> r ? r.delegate() : outOps;
        if (target == this) return (U) input;
        if (input == null || input instanceof class_2520.NbtEnd) return outOps.empty();
        if (input instanceof class_2520.NbtByte b) return outOps.createByte(b.value());
        if (input instanceof class_2520.NbtShort s) return outOps.createShort(s.value());
        if (input instanceof class_2520.NbtInt i) return outOps.createInt(i.value());
        if (input instanceof class_2520.NbtLong l) return outOps.createLong(l.value());
        if (input instanceof class_2520.NbtFloat f) return outOps.createFloat(f.value());
        if (input instanceof class_2520.NbtDouble d) return outOps.createDouble(d.value());
        if (input instanceof class_2520.NbtString s) return outOps.createString(s.value());
        if (input instanceof class_2487 c) {
            return outOps.createMap(c.method_10541().stream()
                    .map(k -> Pair.of(outOps.createString(k), convertTo(outOps, c.method_10580(k)))));
        }
        return outOps.createList(getStream(input).getOrThrow().map(e -> convertTo(outOps, e)));
    }

    /**
     * A codec for a game type written through NBT: in any other format the NBT is converted. {@code reader}
     * signals bad input by throwing (e.g. IllegalArgumentException); that becomes an error result.
     */
    public static <A> Codec<A> nbtCodec(Function<A, class_2520> writer, Function<class_2520, A> reader) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                try {
                    A value = reader.apply(ops.convertTo(field_11560, input));
                    return DataResult.success(Pair.of(value, ops.empty()));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> String.valueOf(e.getMessage()));
                }
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                try {
                    return DataResult.success(field_11560.convertTo(ops, writer.apply(input)));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> String.valueOf(e.getMessage()));
                }
            }
        };
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
