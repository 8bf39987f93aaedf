// Stand-in for Minecraft's AnvilScreenHandler (class_1706): two inputs and a result, then the player inventory.
package net.minecraft;

public class class_1706 extends class_1703 {
    public class_1706(int syncId, class_1661 playerInventory) {
        super(syncId);
        class_1277 input = new class_1277(2);
        class_1277 result = new class_1277(1);
        method_7621(new class_1735(input, 0, 27, 47));
        method_7621(new class_1735(input, 1, 76, 47));
        method_7621(new class_1735(result, 0, 134, 47));
        addPlayerSlots(playerInventory, 8, 84);
    }
}
