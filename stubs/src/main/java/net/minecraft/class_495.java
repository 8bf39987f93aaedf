// Stand-in for Minecraft's ShulkerBoxScreen (class_495): 27 box slots over the player inventory.
package net.minecraft;

public class class_495 extends class_465<class_1733> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/shulker_box.png");

    public class_495(class_1733 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779++;
        this.field_25270 = field_2779 - 94;
    }

    /** drawBackground */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25302(class_10799.field_56883, TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, field_2779, 256, 256, 256, 256);
    }
}
