// Stand-in for Minecraft's InputUtil (class_3675); only its key type enum is used.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668,
        /** SCANCODE */
        field_1671,
        /** MOUSE */
        field_1672
    }
}
