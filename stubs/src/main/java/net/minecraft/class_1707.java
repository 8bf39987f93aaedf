// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): rows x 9 container slots, then the
// player inventory.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(syncId);
        this.rows = rows;
        // Minecraft first checks that the inventory holds rows times 9 slots; this stub does not.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        addPlayerSlots(playerInventory, 8, 103 + (rows - 4) * 18);
    }


    /** getRows */
    public int method_17388() {
        return rows;
    }
}
