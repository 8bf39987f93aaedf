// Stand-in for Minecraft's GenericContainerScreen (class_476): a chest-like screen of rows x 9 slots.
package net.minecraft;

public class class_476 extends class_465<class_1707> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/generic_54.png");
    private final int rows;

    public class_476(class_1707 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.rows = handler.method_17388();
        this.field_2779 = 114 + rows * 18;
        this.field_25270 = field_2779 - 94;
    }

    /** drawBackground */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25302(class_10799.field_56883, TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, rows * 18 + 17, 256, 256, 256, 256);
        context.method_25302(class_10799.field_56883, TEXTURE, field_2776, field_2800 + rows * 18 + 17, 0f, 126f, field_2792, 96, 256, 256, 256, 256);
    }
}
