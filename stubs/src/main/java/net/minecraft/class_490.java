// Stand-in for Minecraft's InventoryScreen (class_490): the player's own inventory, with the player drawn beside
// the armor slots.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/inventory.png");
    private final class_1657 player;

    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43470("Crafting"));
        this.player = player;
        this.field_25267 = 97;
    }

    /** drawBackground: the panel, then the player entity in its box. */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25302(class_10799.field_56883, TEXTURE, field_2776, field_2800, 0f, 0f, field_2792, field_2779, 256, 256, 256, 256);
        class_897<? super class_1657, ?> renderer = class_310.method_1551().method_1561().method_3953(player);
        class_10017 state = renderer.method_62425(player, 1f);
        // The player is drawn with an identity rotation, so it does not turn toward the mouse as
        // it does in Minecraft.
        context.method_70856(state, 30f, new org.joml.Vector3f(), new org.joml.Quaternionf(), null,
                field_2776 + 26, field_2800 + 8, field_2776 + 75, field_2800 + 78);
    }
}
