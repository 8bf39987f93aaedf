// Stand-in for REI's EntryStacks: makes entries from game objects.
package me.shedaniel.rei.api.common.util;

import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

public final class EntryStacks {
    private EntryStacks() {
    }

    public static EntryStack<class_1799> of(class_1799 stack) {
        return new ItemEntry(stack);
    }

    /** Compared by identity, as each registered entry is its own object. */
    private static final class ItemEntry implements EntryStack<class_1799> {
        private final class_1799 stack;

        ItemEntry(class_1799 stack) {
            this.stack = stack;
        }

        @Override
        public class_1799 getValue() {
            return stack;
        }

        @Override
        public class_2561 asFormattedText() {
            return stack.method_7964();
        }

        @Override
        public String toString() {
            return asFormattedText().getString();
        }
    }
}
