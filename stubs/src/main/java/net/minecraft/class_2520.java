// Stand-in for Minecraft's NbtElement (class_2520): one NBT value (toString is SNBT); the primitive kinds are nested here.
package net.minecraft;

import java.util.Arrays;
import java.util.Optional;

public interface class_2520 {
    /** asCompound */
    default Optional<class_2487> method_68571() {
        return Optional.empty();
    }

    /** asNbtList */
    default Optional<class_2499> method_68592() {
        return Optional.empty();
    }

    /** asInt: any numeric element, truncated. */
    default Optional<Integer> method_68602() {
        // Float and double values are cut toward zero here, so -1.5 gives -1, while the game's
        // NbtFloat and NbtDouble floor them to -2.
        return this instanceof NbtNumber n ? Optional.of(n.number().intValue()) : Optional.empty();
    }

    /** asString: only string elements. */
    default Optional<String> method_68658() {
        return Optional.empty();
    }

    /** copy */
    class_2520 method_10707();

    /** Numeric elements: byte, short, int, long, float, double. */
    sealed interface NbtNumber extends class_2520 permits NbtByte, NbtShort, NbtInt, NbtLong, NbtFloat, NbtDouble {
        Number number();

        @Override
        default class_2520 method_10707() {
            return this;
        }
    }

    record NbtByte(byte value) implements NbtNumber {
        public static NbtByte of(boolean b) {
            return new NbtByte((byte) (b ? 1 : 0));
        }

        public Number number() {
            return value;
        }

        @Override
        public String toString() {
            return value + "b";
        }
    }

    record NbtShort(short value) implements NbtNumber {
        public Number number() {
            return value;
        }

        @Override
        public String toString() {
            return value + "s";
        }
    }

    record NbtInt(int value) implements NbtNumber {
        public Number number() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }
    }

    record NbtLong(long value) implements NbtNumber {
        public Number number() {
            return value;
        }

        @Override
        public String toString() {
            return value + "L";
        }
    }

    record NbtFloat(float value) implements NbtNumber {
        public Number number() {
            return value;
        }

        @Override
        public String toString() {
            return value + "f";
        }
    }

    record NbtDouble(double value) implements NbtNumber {
        public Number number() {
            return value;
        }

        @Override
        public String toString() {
            return value + "d";
        }
    }

    record NbtString(String value) implements class_2520 {
        @Override
        public Optional<String> method_68658() {
            return Optional.of(value);
        }

        @Override
        public class_2520 method_10707() {
            return this;
        }

        @Override
        public String toString() {
            return quote(value);
        }
    }

    record NbtByteArray(byte[] value) implements class_2520 {
        @Override
        public class_2520 method_10707() {
            return new NbtByteArray(value.clone());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NbtByteArray a && Arrays.equals(value, a.value);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(value);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("[B;");
            for (int i = 0; i < value.length; i++) sb.append(i > 0 ? "," : "").append(value[i]).append('B');
            return sb.append(']').toString();
        }
    }

    record NbtIntArray(int[] value) implements class_2520 {
        @Override
        public class_2520 method_10707() {
            return new NbtIntArray(value.clone());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NbtIntArray a && Arrays.equals(value, a.value);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(value);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("[I;");
            for (int i = 0; i < value.length; i++) sb.append(i > 0 ? "," : "").append(value[i]);
            return sb.append(']').toString();
        }
    }

    record NbtLongArray(long[] value) implements class_2520 {
        @Override
        public class_2520 method_10707() {
            return new NbtLongArray(value.clone());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NbtLongArray a && Arrays.equals(value, a.value);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(value);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("[L;");
            for (int i = 0; i < value.length; i++) sb.append(i > 0 ? "," : "").append(value[i]).append('L');
            return sb.append(']').toString();
        }
    }

    /** The "nothing" element (NbtOps.empty()). */
    enum NbtEnd implements class_2520 {
        INSTANCE;

        @Override
        public class_2520 method_10707() {
            return this;
        }

        @Override
        public String toString() {
            return "END";
        }
    }

    /** SNBT quoting: double quotes unless the text holds a double quote and no single one. */
    static String quote(String s) {
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder sb = new StringBuilder().append(q);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\t' -> sb.append("\\t");
                case '\r' -> sb.append("\\r");
                default -> {
                    if (c == q) sb.append('\\');
                    sb.append(c);
                }
            }
        }
        return sb.append(q).toString();
    }
}
