// Stand-in for REI's EntryStack: one entry (e.g. an item stack) in REI's list.
package me.shedaniel.rei.api.common.entry;

import net.minecraft.class_2561;

public interface EntryStack<T> {
    T getValue();

    /** The name REI shows (and searches). */
    class_2561 asFormattedText();
}
