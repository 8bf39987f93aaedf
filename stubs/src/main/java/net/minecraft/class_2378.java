// Stand-in for Minecraft's Registry (class_2378): ids to values and back, plus a registry entry per value.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public class class_2378<T> implements Iterable<T> {
    private final class_2960 registryId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();
    private final Map<class_2960, class_6880.Reference<T>> entries = new LinkedHashMap<>();

    public class_2378(class_2960 registryId) {
        this.registryId = registryId;
    }

    /** Adds {@code value} under {@code id} and returns it. */
    public synchronized <V extends T> V register(class_2960 id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + registryId);
        byId.put(id, value);
        idOf.put(value, id);
        entries.put(id, new class_6880.Reference<>(class_5321.of(registryId, id), value));
        return value;
    }

    public class_2960 registryId() {
        return registryId;
    }

    /** getId: null for a value that is not registered. */
    public class_2960 method_10221(T value) {
        return idOf.get(value);
    }

    /** get(id): null for an unknown id. */
    public T method_63535(class_2960 id) {
        // Always null for an unknown id in this stub, while the game's defaulted registries (such
        // as items and blocks) return their default entry instead.
        return byId.get(id);
    }

    /** containsId */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** The registry entry (with key) for an id. */
    public Optional<class_6880.Reference<T>> getEntry(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    /** The entry for {@code id}, registering {@code factory}'s value first when the id is new. */
    public synchronized class_6880.Reference<T> getOrRegister(class_2960 id, Function<class_2960, T> factory) {
        // The game's registries are frozen after loading and add nothing on lookup; this stub adds
        // any id it has not yet seen.
        if (!byId.containsKey(id)) register(id, factory.apply(id));
        return entries.get(id);
    }

    /** The registry entry (with key) of a registered value. */
    public Optional<class_6880.Reference<T>> getEntryOf(T value) {
        class_2960 id = idOf.get(value);
        return id == null ? Optional.empty() : getEntry(id);
    }

    /** getIds */
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + registryId + "]";
    }
}
