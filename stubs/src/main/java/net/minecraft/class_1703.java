// Stand-in for Minecraft's ScreenHandler (class_1703): the slots of an open container, its sync id and the
// stack on the cursor; clicks follow the plain pickup rules.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    private static final int MAX_STACK = 64;

    /** slots */
    public final List<class_1735> field_7761 = new ArrayList<>();
    /** syncId */
    public final int field_7763;
    private class_1799 cursorStack = class_1799.field_8037;
    private final List<class_1712> listeners = new ArrayList<>();

    protected class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** Adds the 27 main and 9 hotbar slots of the player inventory with their top-left at x/y. */
    protected void addPlayerSlots(class_1661 inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, x + col * 18, y + 58));
        }
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    /** getCursorStack */
    public class_1799 method_34255() {
        return cursorStack;
    }

    /** setCursorStack */
    public void method_34254(class_1799 stack) {
        this.cursorStack = stack == null ? class_1799.field_8037 : stack;
    }

    /** addListener */
    public void method_7596(class_1712 listener) {
        listeners.add(listener);
    }

    /** removeListener */
    public void method_7603(class_1712 listener) {
        listeners.remove(listener);
    }

    /** setStackInSlot: what the server sends; listeners hear of it. */
    public void method_7619(int slotId, int revision, class_1799 stack) {
        method_7611(slotId).method_7673(stack);
        changed(slotId);
    }

    private void changed(int slotId) {
        class_1799 stack = method_7611(slotId).method_7677();
        for (class_1712 listener : List.copyOf(listeners)) {
            listener.method_7635(this, slotId, stack);
        }
    }

    /** onSlotClick: PICKUP takes, places, merges or swaps with the cursor; -999 drops the cursor stack. */
    public void method_7593(int slotId, int button, class_1713 action, class_1657 player) {
        // Only PICKUP is handled; Minecraft also carries out quick moves, swaps, clones, throws,
        // quick crafts and pickup-all, which this stub ignores.
        if (action != class_1713.field_7790) return;
        if (slotId == -999) {
            // Minecraft drops the cursor stack into the world here, only one item for button 1;
            // this stub discards it.
            cursorStack = class_1799.field_8037;
            return;
        }
        if (slotId < 0 || slotId >= field_7761.size()) return;
        class_1735 slot = method_7611(slotId);
        class_1799 inSlot = slot.method_7677();
        if (cursorStack.method_7960()) {
            if (inSlot.method_7960()) return;
            int take = button == 1 ? (inSlot.method_7947() + 1) / 2 : inSlot.method_7947();
            cursorStack = withCount(inSlot, take);
            slot.method_7673(inSlot.method_7947() - take == 0 ? class_1799.field_8037 : withCount(inSlot, inSlot.method_7947() - take));
        } else if (inSlot.method_7960()) {
            int put = button == 1 ? 1 : cursorStack.method_7947();
            slot.method_7673(withCount(cursorStack, put));
            cursorStack = cursorStack.method_7947() - put == 0 ? class_1799.field_8037 : withCount(cursorStack, cursorStack.method_7947() - put);
        } else if (sameKind(inSlot, cursorStack)) {
            // The limit is fixed at 64, while Minecraft limits by the slot and by the item's own
            // maximum stack size.
            int room = MAX_STACK - inSlot.method_7947();
            int put = Math.min(room, button == 1 ? 1 : cursorStack.method_7947());
            if (put <= 0) return;
            slot.method_7673(withCount(inSlot, inSlot.method_7947() + put));
            cursorStack = cursorStack.method_7947() - put == 0 ? class_1799.field_8037 : withCount(cursorStack, cursorStack.method_7947() - put);
        } else {
            slot.method_7673(cursorStack);
            cursorStack = inSlot;
        }
        changed(slotId);
    }

    private static class_1799 withCount(class_1799 stack, int count) {
        class_1799 copy = stack.method_7972();
        copy.method_7939(count);
        return copy;
    }

    private static boolean sameKind(class_1799 a, class_1799 b) {
        return class_1799.method_7973(withCount(a, 1), withCount(b, 1));
    }

    /** onClosed */
    public void method_7595(class_1657 player) {
        // Minecraft gives the cursor stack back to the player or drops it; this stub discards it.
        cursorStack = class_1799.field_8037;
    }
}
