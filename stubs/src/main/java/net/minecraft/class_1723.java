// Stand-in for Minecraft's PlayerScreenHandler (class_1723): crafting result 0, grid 1-4, armor 5-8 (head
// first), main 9-35, hotbar 36-44, offhand 45. Sync id 0.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        super(0);
        class_1277 craftResult = new class_1277(1);
        class_1277 craftGrid = new class_1277(4);
        method_7621(new class_1735(craftResult, 0, 154, 28));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                method_7621(new class_1735(craftGrid, col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        // These are plain slots here, while Minecraft's armor slots accept only items for their
        // equipment slot.
        for (int i = 0; i < 4; i++) {
            method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        }
        addPlayerSlots(inventory, 8, 84);
        method_7621(new class_1735(inventory, class_1661.OFFHAND_SLOT, 77, 62));
    }
}
