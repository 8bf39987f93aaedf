// Stand-in for Minecraft's AttributeModifierSlot (class_9274): which equipment slots an attribute modifier applies in.
package net.minecraft;

public enum class_9274 {
    /** ANY */
    field_49216("any"),
    /** MAINHAND */
    field_49217("mainhand"),
    /** OFFHAND */
    field_49218("offhand"),
    /** HAND */
    field_49219("hand"),
    /** FEET */
    field_49220("feet"),
    /** LEGS */
    field_49221("legs"),
    /** CHEST */
    field_49222("chest"),
    /** HEAD */
    field_49223("head"),
    /** ARMOR */
    field_49224("armor"),
    /** BODY (the animal body slot, which the stand-in's class_1304 does not have) */
    field_50127("body");

    private final String name;

    class_9274(String name) {
        this.name = name;
    }

    /** matches */
    public boolean method_57286(class_1304 slot) {
        return switch (this) {
            case field_49216 -> true;
            case field_49217 -> slot == class_1304.field_6173;
            case field_49218 -> slot == class_1304.field_6171;
            case field_49219 -> slot.isHand();
            case field_49220 -> slot == class_1304.field_6166;
            case field_49221 -> slot == class_1304.field_6172;
            case field_49222 -> slot == class_1304.field_6174;
            case field_49223 -> slot == class_1304.field_6169;
            case field_49224 -> !slot.isHand();
            case field_50127 -> false;
        };
    }

    /** "any", "mainhand", ... */
    public String asString() {
        return name;
    }

    /** By name ("mainhand"), or null. */
    public static class_9274 byName(String name) {
        for (class_9274 s : values()) if (s.name.equals(name)) return s;
        return null;
    }
}
