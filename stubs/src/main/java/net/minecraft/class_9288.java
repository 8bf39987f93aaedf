// Stand-in for Minecraft's ContainerComponent (class_9288): the stacks stored in an item (e.g. a shulker box), by slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public final class class_9288 {
    private final List<class_1799> stacks;

    private class_9288(List<class_1799> stacks) {
        List<class_1799> copy = new ArrayList<>();
        for (class_1799 s : stacks) copy.add(s == null || s.method_7960() ? class_1799.field_8037 : s.method_7972());
        while (!copy.isEmpty() && copy.getLast().method_7960()) copy.removeLast();
        this.stacks = Collections.unmodifiableList(copy);
    }

    /** fromStacks: slot i holds stacks.get(i); empty stacks leave their slot empty. */
    public static class_9288 method_57493(List<class_1799> stacks) {
        return new class_9288(stacks);
    }

    /** iterateNonEmpty: copies of the non-empty stacks in slot order. */
    public Iterable<class_1799> method_59714() {
        // Gives copies; the game's iterateNonEmpty hands out the stored stacks, and
        // iterateNonEmptyCopy gives the copies.
        return () -> stream().iterator();
    }

    /** Copies of the non-empty stacks in slot order. */
    public Stream<class_1799> stream() {
        // Skips empty slots; the game's stream() copies every slot, empty ones included, and
        // streamNonEmpty does the filtering.
        return stacks.stream().filter(s -> !s.method_7960()).map(class_1799::method_7972);
    }

    /** The stack in a slot (EMPTY past the end). */
    public class_1799 get(int slot) {
        return slot < stacks.size() ? stacks.get(slot).method_7972() : class_1799.field_8037;
    }

    /** One past the last used slot. */
    public int size() {
        return stacks.size();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_9288 c) || c.stacks.size() != stacks.size()) return false;
        for (int i = 0; i < stacks.size(); i++) {
            if (!class_1799.method_7973(stacks.get(i), c.stacks.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (class_1799 s : stacks) h = 31 * h + (s.method_7960() ? 0 : s.method_7909().hashCode() * 31 + s.method_7947());
        return h;
    }

    @Override
    public String toString() {
        return "Container" + stacks;
    }
}
