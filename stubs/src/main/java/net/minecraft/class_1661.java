// Stand-in for Minecraft's PlayerInventory (class_1661): slots 0-8 hotbar, 9-35 main, 36-39 armor (feet, legs,
// chest, head), 40 offhand; plus the selected hotbar slot.
package net.minecraft;

public class class_1661 extends class_1277 {
    public static final int OFFHAND_SLOT = 40;

    /** player */
    public final class_1657 field_7546;
    private int selectedSlot;

    public class_1661(class_1657 player) {
        super(41);
        this.field_7546 = player;
    }

    /** getSelectedSlot */
    public int method_67532() {
        return selectedSlot;
    }

    /** setSelectedSlot */
    public void method_61496(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot must be 0-8: " + slot);
        this.selectedSlot = slot;
    }


    /** The inventory slot an equipment slot lives in. */
    public int indexOf(class_1304 slot) {
        if (slot == class_1304.field_6173) return selectedSlot;
        if (slot == class_1304.field_6171) return OFFHAND_SLOT;
        if (slot == class_1304.field_6166) return 36;
        if (slot == class_1304.field_6172) return 37;
        if (slot == class_1304.field_6174) return 38;
        if (slot == class_1304.field_6169) return 39;
        throw new IllegalArgumentException("no inventory slot for " + slot);
    }
}
