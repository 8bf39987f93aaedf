// Stand-in for Minecraft's NbtComponent (class_9279): custom NBT data on an item (kept as a private copy).
package net.minecraft;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** of: copies the compound. */
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.method_10707());
    }

    /** copyNbt */
    public class_2487 method_57461() {
        return nbt.method_10707();
    }

    public boolean isEmpty() {
        return nbt.method_33133();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9279 c && nbt.equals(c.nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}
