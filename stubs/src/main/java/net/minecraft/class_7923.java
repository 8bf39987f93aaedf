// Stand-in for Minecraft's Registries (class_7923): the static registries the mod reads.
package net.minecraft;

public final class class_7923 {
    /** ITEM: every item of class_1802, default minecraft:air. */
    public static final class_7922<class_1792> field_41178 =
            new class_7922<>(class_2960.method_60656("item"), class_2960.method_60656("air"));

    static {
        class_1802.bootstrap();
    }

    private class_7923() {
    }
}
