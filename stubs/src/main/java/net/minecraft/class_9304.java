// Stand-in for Minecraft's ItemEnchantmentsComponent (class_9304): enchantments and their levels, in order.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_9304 {
    private final Map<class_6880<class_1887>, Integer> levels;

    /** Entries with a level below 1 are left out. */
    public class_9304(Map<class_6880<class_1887>, Integer> levels) {
        Map<class_6880<class_1887>, Integer> copy = new LinkedHashMap<>();
        levels.forEach((e, l) -> {
            // Levels below 1 are silently dropped and nothing caps a high level, whereas the
            // game's component throws on a level outside 0 to 255.
            if (l != null && l > 0) copy.put(e, l);
        });
        this.levels = Collections.unmodifiableMap(copy);
    }

    /** getEnchantments */
    public Set<class_6880<class_1887>> method_57534() {
        return levels.keySet();
    }

    /** getLevel: 0 when absent. */
    public int method_57536(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    /** isEmpty */
    public boolean method_57543() {
        return levels.isEmpty();
    }

    /** getSize */
    public int method_57541() {
        return levels.size();
    }

    /** The entries with their levels. */
    public Map<class_6880<class_1887>, Integer> levels() {
        return levels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9304 c && levels.equals(c.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return "ItemEnchantments{" + levels + "}";
    }
}
