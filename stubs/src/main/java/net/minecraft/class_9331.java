// Stand-in for Minecraft's ComponentType (class_9331): a kind of item data component, with how it is stored as NBT.
package net.minecraft;

import java.util.function.Function;

public final class class_9331<T> {
    private final class_2960 id;
    /**
     * The game's component type carries a codec and a network codec, not these NBT functions.
     */
    private final Function<T, class_2520> writer;
    private final Function<class_2520, T> reader;

    /** {@code reader} throws (IllegalArgumentException) on data it cannot read. */
    public class_9331(class_2960 id, Function<T, class_2520> writer, Function<class_2520, T> reader) {
        this.id = id;
        this.writer = writer;
        this.reader = reader;
    }

    public class_2960 id() {
        return id;
    }

    public class_2520 write(T value) {
        return writer.apply(value);
    }

    public T read(class_2520 nbt) {
        return reader.apply(nbt);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
