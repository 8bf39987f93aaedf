// Stand-in for REI's EntryRegistry: the entries REI lists, as registered by the plugins during a reload.
package me.shedaniel.rei.api.client.registry.entry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import me.shedaniel.rei.api.common.entry.EntryStack;

public final class EntryRegistry {
    private static final EntryRegistry INSTANCE = new EntryRegistry();

    private final List<EntryStack<?>> entries = new ArrayList<>();

    private EntryRegistry() {
    }

    public static EntryRegistry getInstance() {
        return INSTANCE;
    }

    public void addEntry(EntryStack<?> stack) {
        entries.add(stack);
    }

    public void addEntries(Collection<? extends EntryStack<?>> stacks) {
        entries.addAll(stacks);
    }

    /** Every registered entry, hidden ones included. */
    public Stream<EntryStack<?>> getEntryStacks() {
        return entries.stream();
    }

    public int size() {
        return entries.size();
    }

    /** Drops every entry; a reload starts with this. */
    public void clear() {
        entries.clear();
    }
}
