// Stand-in for Minecraft's Enchantment (class_1887): a named enchantment with its maximum level.
package net.minecraft;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class class_1887 {
    /** The enchantment registry (minecraft:enchantment). Any id is accepted: new ones are added on first sight. */
    public static final class_2378<class_1887> REGISTRY = new class_2378<>(class_2960.method_60656("enchantment"));

    private static final Set<String> SINGLE_LEVEL = Set.of("mending", "silk_touch", "infinity", "channeling",
            "aqua_affinity", "multishot", "flame", "binding_curse", "vanishing_curse");
    private static final Map<String, String> NAMES = Map.of("binding_curse", "Curse of Binding",
            "vanishing_curse", "Curse of Vanishing");

    private final class_2960 id;
    private final int maxLevel;

    private class_1887(class_2960 id) {
        this.id = id;
        // Every id outside the set gets a maximum of 5 in this stub, while the game reads each
        // enchantment's maximum from its data definition, so for example Unbreaking stops at 3 and
        // Protection at 4.
        this.maxLevel = SINGLE_LEVEL.contains(id.method_12832()) ? 1 : 5;
    }

    /** The entry for an id ("sharpness" or "minecraft:sharpness"). */
    public static class_6880<class_1887> byId(String id) {
        // Any unknown id is registered here on first lookup, whereas the game's enchantment
        // registry holds only the enchantments loaded from data.
        return REGISTRY.getOrRegister(class_2960.method_60654(id.toLowerCase(Locale.ROOT)), class_1887::new);
    }

    public static class_6880<class_1887> byId(class_2960 id) {
        return REGISTRY.getOrRegister(id, class_1887::new);
    }

    public class_2960 getId() {
        return id;
    }

    /** getMaxLevel */
    public int method_8183() {
        return maxLevel;
    }

    public boolean isCurse() {
        return id.method_12832().endsWith("_curse");
    }

    /** The enchantment's own name, e.g. "Sharpness". */
    public class_5250 getDescription() {
        String path = id.method_12832();
        return class_2561.method_48321("enchantment." + id.method_12836() + "." + path,
                NAMES.getOrDefault(path, class_1792.titleCase(path)));
    }

    /**
     * getName: "Sharpness V" (grey; curses red). The level is left out for level 1 of a single-level
     * enchantment ("Mending").
     */
    public static class_2561 method_8179(class_6880<class_1887> entry, int level) {
        class_1887 e = entry.comp_349();
        class_5250 text = e.getDescription().method_27692(e.isCurse() ? class_124.field_1061 : class_124.field_1080);
        if (level != 1 || e.maxLevel != 1) {
            text.method_27693(" ").method_10852(class_2561.method_48321("enchantment.level." + level, roman(level)));
        }
        return text;
    }

    /** 1 -> "I", 4 -> "IV", 10 -> "X"; numbers outside 1..3999 stay digits. */
    static String roman(int n) {
        if (n < 1 || n > 3999) return Integer.toString(n);
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] symbols = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (n >= values[i]) {
                sb.append(symbols[i]);
                n -= values[i];
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Enchantment " + id;
    }
}
