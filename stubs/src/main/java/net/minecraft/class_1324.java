// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a base value plus modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final double baseValue;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double baseValue) {
        this.baseValue = baseValue;
    }




    /** addPersistentModifier: replaces a modifier with the same id. */
    public void method_26835(class_1322 modifier) {
        // Minecraft throws IllegalArgumentException when a modifier with this id is already
        // applied; this stub replaces it.
        modifiers.put(modifier.comp_2447(), modifier);
    }

    /** removeModifier(id) */
    public void method_6200(class_2960 id) {
        modifiers.remove(id);
    }


    /** getValue: base, plus ADD_VALUE, times (1 + sum of ADD_MULTIPLIED_BASE), times each (1 + ADD_MULTIPLIED_TOTAL). */
    public double method_6194() {
        double value = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6328) value += m.comp_2449();
        }
        double result = value;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6330) result += value * m.comp_2449();
        }
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6331) result *= 1 + m.comp_2449();
        }
        // The result is unclamped here, while Minecraft clamps it to the attribute's range.
        return result;
    }
}
