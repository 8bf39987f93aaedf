// Stand-in for Minecraft's RegistryKey (class_5321): which registry, and which id inside it.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> of(class_2960 registry, class_2960 value) {
        // Each call makes a new key; the game interns keys, so there equal keys are also one
        // object.
        return new class_5321<>(registry, value);
    }

    /** getValue: the id inside the registry. */
    public class_2960 method_29177() {
        return value;
    }

    /** getRegistry: the registry's own id. */
    public class_2960 method_41185() {
        return registry;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && registry.equals(k.registry) && value.equals(k.value);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
