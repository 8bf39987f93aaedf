// Stand-in for Minecraft's SlotActionType (class_1713).
package net.minecraft;

public enum class_1713 {
    /** PICKUP */
    field_7790("PICKUP"),
    /** QUICK_MOVE */
    field_7794("QUICK_MOVE"),
    /** SWAP */
    field_7791("SWAP"),
    /** CLONE */
    field_7796("CLONE"),
    /** THROW */
    field_7795("THROW"),
    /** QUICK_CRAFT */
    field_7789("QUICK_CRAFT"),
    /** PICKUP_ALL */
    field_7793("PICKUP_ALL");

    private final String label;

    class_1713(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
