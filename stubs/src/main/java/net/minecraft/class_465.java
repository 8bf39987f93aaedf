// Stand-in for Minecraft's HandledScreen (class_465): a screen over a screen handler's slots. Renders
// background, slots, foreground and the hovered slot's tooltip; a click on a slot goes to the interaction
// manager as a slot click.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_465<T extends class_1703> extends class_437 {
    private static final int KEY_E = 69;

    /** handler */
    protected T field_2797;
    /** x */
    protected int field_2776;
    /** y */
    protected int field_2800;
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;
    /** titleX */
    protected int field_25267 = 8;
    /** playerInventoryTitleY */
    protected int field_25270 = field_2779 - 94;
    /** focusedSlot: the slot under the mouse in the last frame */
    protected class_1735 field_2787;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    /** The screen's left edge, field_2776 (host side). */
    public int guiLeft() {
        return field_2776;
    }

    /** The screen's top edge, field_2800 (host side). */
    public int guiTop() {
        return field_2800;
    }

    /** getScreenHandler */
    public T method_17577() {
        return field_2797;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
        class_746 player = class_310.method_1551().field_1724;
        // Setting the player's open handler here is the stub's own step; in Minecraft the code
        // that opens the screen sets it.
        if (player != null) player.field_7512 = field_2797;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_71085(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
    }

    /** renderMain: widgets, then slots and foreground in screen-local coordinates, then the cursor stack. */
    public void method_71085(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().pushMatrix();
        context.method_51448().translate(field_2776, field_2800);
        field_2787 = null;
        for (class_1735 slot : field_2797.field_7761) {
            if (!slot.method_7682()) continue;
            method_2385(context, slot, mouseX, mouseY);
            if (method_2387(slot, mouseX, mouseY)) {
                field_2787 = slot;
                context.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16, 0x80FFFFFF);
            }
        }
        method_2388(context, mouseX, mouseY);
        class_1799 cursor = field_2797.method_34255();
        if (!cursor.method_7960()) {
            context.method_51427(cursor, mouseX - field_2776 - 8, mouseY - field_2800 - 8);
            context.method_51431(field_22793, cursor, mouseX - field_2776 - 8, mouseY - field_2800 - 8);
        }
        context.method_51448().popMatrix();
    }

    /** drawSlot */
    protected void method_2385(class_332 context, class_1735 slot, int mouseX, int mouseY) {
        class_1799 stack = slot.method_7677();
        context.method_51427(stack, slot.field_7873, slot.field_7872);
        context.method_51431(field_22793, stack, slot.field_7873, slot.field_7872);
    }

    /** drawForeground: title and the player inventory label. */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, 6, 0xFF404040, false);
        // The label is a fixed English string; in Minecraft it is the player inventory's display
        // name, a translated text taken from the inventory argument, which this stub ignores.
        context.method_51433(field_22793, "Inventory", 8, field_25270, 0xFF404040, false);
    }

    /** drawMouseoverTooltip: the hovered slot's stack, when nothing is on the cursor. */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        if (field_2787 != null && field_2787.method_7681() && field_2797.method_34255().method_7960()) {
            context.method_51446(field_22793, field_2787.method_7677(), mouseX, mouseY);
        }
    }

    /** isPointOverSlot */
    protected boolean method_2387(class_1735 slot, double pointX, double pointY) {
        double x = pointX - field_2776;
        double y = pointY - field_2800;
        return x >= slot.field_7873 - 1 && x < slot.field_7873 + 17 && y >= slot.field_7872 - 1 && y < slot.field_7872 + 17;
    }

    /** getSlotAt: the enabled slot under a GUI point, or null. */
    private class_1735 method_64240(double x, double y) {
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7682() && method_2387(slot, x, y)) return slot;
        }
        return null;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only single pickup and shift quick-move clicks go out here; Minecraft's drag spreading
        // and double-click pickup-all handling have no counterpart in this stub.
        if (super.method_25402(click, doubled)) return true;
        class_1735 slot = method_64240(click.comp_4798(), click.comp_4799());
        boolean quickMove = GLFW.glfwGetKey(0, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(0, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        class_1713 action = quickMove ? class_1713.field_7794 : class_1713.field_7790;
        if (slot != null) {
            method_2383(slot, slot.field_7874, click.method_74245(), action);
            return true;
        }
        if (isOutside(click.comp_4798(), click.comp_4799())) {
            method_2383(null, -999, click.method_74245(), class_1713.field_7790);
            return true;
        }
        return false;
    }

    private boolean isOutside(double x, double y) {
        return x < field_2776 || y < field_2800 || x >= field_2776 + field_2792 || y >= field_2800 + field_2779;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /** onMouseClick: sends the slot click. */
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        if (slot != null) slotId = slot.field_7874;
        class_310 client = class_310.method_1551();
        if (client.field_1761 != null && client.field_1724 != null) {
            client.field_1761.method_2906(field_2797.field_7763, slotId, button, actionType, client.field_1724);
        }
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (super.method_25404(input)) return true;
        // The screen closes on the fixed E key here, while Minecraft checks the player's inventory
        // key binding, so a rebound key behaves differently.
        if (input.comp_4795() == KEY_E && focusedTextField() == null) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public void method_25432() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            field_2797.method_7595(client.field_1724);
            if (client.field_1724.field_7512 == field_2797) client.field_1724.field_7512 = client.field_1724.field_7498;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
