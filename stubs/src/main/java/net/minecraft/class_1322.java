// Stand-in for Minecraft's EntityAttributeModifier (class_1322): an id, an amount and how it is applied.
package net.minecraft;

import standin.GameName;

public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2450) {
    /** Operation: how the amount combines with the attribute's value; name() gives the game's names. */
    public enum class_1323 {
        @GameName("ADD_VALUE")
        field_6328("add_value"),
        @GameName("ADD_MULTIPLIED_BASE")
        field_6330("add_multiplied_base"),
        @GameName("ADD_MULTIPLIED_TOTAL")
        field_6331("add_multiplied_total");

        private final String name;

        class_1323(String name) {
            this.name = name;
        }

        /** "add_value", ... */
        public String asString() {
            return name;
        }

        /** By name ("add_value"), or null. */
        public static class_1323 byName(String name) {
            for (class_1323 op : values()) if (op.name.equals(name)) return op;
            return null;
        }
    }
}
