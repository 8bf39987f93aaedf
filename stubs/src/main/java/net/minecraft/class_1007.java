// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): a player's head and held items via the item model
// manager.
package net.minecraft;

public class class_1007 extends class_897<class_11890, class_10055> {
    public class_1007() {
        super(class_10055::new);
    }

    @Override
    public void method_62354(class_11890 player, class_10055 state, float tickProgress) {
        method_62604(player, state, tickProgress);
    }

    /** updateRenderState(player, state, tickProgress) */
    public void method_62604(class_11890 player, class_10055 state, float tickProgress) {
        // Only the entity type and the head and hand items are filled here; the game's renderer
        // also copies pose, skin and many other fields.
        state.entityType = player.method_5864().id();
        addItem(state, "head", player.method_6118(class_1304.field_6169), class_811.field_4316, player);
        addItem(state, "main_hand", player.method_6047(), class_811.field_4320, player);
        addItem(state, "off_hand", player.method_6079(), class_811.field_4323, player);
    }
}
