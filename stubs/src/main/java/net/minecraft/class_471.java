// Stand-in for Minecraft's AnvilScreen (class_471): two inputs, the result, and the name field. The field
// takes the first input's name when that slot changes, as the game does.
package net.minecraft;

public class class_471 extends class_465<class_1706> implements class_1712 {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/anvil.png");
    /** nameField */
    private class_342 field_2821;

    public class_471(class_1706 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_25267 = 60;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        field_2821 = new class_342(field_22793, field_2776 + 62, field_2800 + 24, 103, 12, class_2561.method_43470("Repair & Name"));
        // No change listener is set, so typed names never reach the handler; in Minecraft each
        // edit renames the output and sends a rename packet to the server.
        field_2821.method_1880(50);
        method_37063(field_2821);
        method_25395(field_2821);
        class_1799 input = field_2797.method_7611(0).method_7677();
        field_2821.method_1852(input.method_7960() ? "" : input.method_7964().getString());
        field_2797.method_7596(this);
    }

    /** onSlotUpdate: a new first input puts its name in the field. */
    @Override
    public void method_7635(class_1703 handler, int slotId, class_1799 stack) {
        if (slotId == 0 && field_2821 != null) {
            field_2821.method_1852(stack.method_7960() ? "" : stack.method_7964().getString());
        }
    }

    @Override
    public void method_25432() {
        super.method_25432();
        field_2797.method_7603(this);
    }

    /** drawBackground */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25302(class_10799.field_56883, TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, field_2779, 256, 256, 256, 256);
    }
}
