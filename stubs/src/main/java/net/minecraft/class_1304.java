// Stand-in for Minecraft's EquipmentSlot (class_1304): the hand and armour slots.
package net.minecraft;

public enum class_1304 {
    /** MAINHAND */
    field_6173("mainhand", true),
    /** OFFHAND */
    field_6171("offhand", true),
    /** FEET */
    field_6166("feet", false),
    /** LEGS */
    field_6172("legs", false),
    /** CHEST */
    field_6174("chest", false),
    /** HEAD */
    field_6169("head", false);

    private final String name;
    private final boolean hand;

    class_1304(String name, boolean hand) {
        this.name = name;
        this.hand = hand;
    }

    /** "mainhand", "head", ... */
    public String asString() {
        return name;
    }

    public boolean isHand() {
        return hand;
    }

    /** By name ("mainhand"), or null. */
    public static class_1304 byName(String name) {
        for (class_1304 s : values()) if (s.name.equals(name)) return s;
        // An unknown name gives null here, where the game's byName throws
        // IllegalArgumentException.
        return null;
    }
}
