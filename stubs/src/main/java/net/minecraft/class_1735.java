// Stand-in for Minecraft's Slot (class_1735): one inventory index shown at x/y in a handled screen.
package net.minecraft;

public class class_1735 {
    /** inventory */
    public final class_1263 field_7871;
    private final int index;
    /** x (final in the game; writable here so @Mutable accessors work) */
    public int field_7873;
    /** y */
    public int field_7872;
    /** id: this slot's number in its screen handler */
    public int field_7874;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getStack */
    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    /** hasStack */
    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    /** setStack */
    public void method_7673(class_1799 stack) {
        // Minecraft's setStack also marks the inventory dirty; this stub only stores the stack.
        field_7871.method_5447(index, stack);
    }


    /** isEnabled */
    public boolean method_7682() {
        return true;
    }
}
