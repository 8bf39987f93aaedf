// Stand-in for Minecraft's NbtCompound (class_2487): string keys to NBT elements; getters return Optional.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

public final class class_2487 implements class_2520 {
    /**
     * Keeps keys in insertion order, so getKeys and NbtOps list them in the order they were put;
     * the game's compound uses a HashMap and keeps no order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** put: returns the element it replaced, or null. */
    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    public void putString(String key, String value) {
        entries.put(key, new class_2520.NbtString(value));
    }

    public void putInt(String key, int value) {
        entries.put(key, new class_2520.NbtInt(value));
    }

    /** get: null when absent. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** remove */
    public void method_10551(String key) {
        entries.remove(key);
    }

    /** getKeys */
    public Set<String> method_10541() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    /** getSize */
    public int method_10546() {
        return entries.size();
    }

    /** isEmpty */
    public boolean method_33133() {
        return entries.isEmpty();
    }

    /** getInt: present when the element is numeric. */
    public Optional<Integer> method_10550(String key) {
        class_2520 e = entries.get(key);
        return e == null ? Optional.empty() : e.method_68602();
    }

    /** getString */
    public Optional<String> method_10558(String key) {
        class_2520 e = entries.get(key);
        return e == null ? Optional.empty() : e.method_68658();
    }

    /** getCompound */
    public Optional<class_2487> method_10562(String key) {
        class_2520 e = entries.get(key);
        return e == null ? Optional.empty() : e.method_68571();
    }

    /** getList */
    public Optional<class_2499> method_10554(String key) {
        class_2520 e = entries.get(key);
        return e == null ? Optional.empty() : e.method_68592();
    }

    @Override
    public Optional<class_2487> method_68571() {
        return Optional.of(this);
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && entries.equals(c.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** SNBT with keys in sorted order, so equal compounds print the same. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(entries.keySet())) {
            if (sb.length() > 1) sb.append(',');
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : class_2520.quote(key)).append(':').append(entries.get(key));
        }
        return sb.append('}').toString();
    }
}
