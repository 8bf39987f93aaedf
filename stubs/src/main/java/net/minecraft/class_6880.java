// Stand-in for Minecraft's RegistryEntry (class_6880): a value, with its registry key when it has one.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    /** value */
    T comp_349();

    /** getKey: empty for a direct (unregistered) entry. */
    Optional<class_5321<T>> method_40230();

    /** of(value): a direct entry without a key. */
    static <T> class_6880<T> method_40223(T value) {
        return new Direct<>(value);
    }

    /** A registered entry: value plus key. Equal when the keys are equal. */
    record Reference<T>(class_5321<T> key, T value) implements class_6880<T> {
        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public boolean equals(Object o) {
            // Compares keys only; the game's Reference keeps Object identity equality.
            return o instanceof Reference<?> r && key.equals(r.key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }

    record Direct<T>(T value) implements class_6880<T> {
        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.empty();
        }
    }
}
