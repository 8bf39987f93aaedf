// Stand-in for Minecraft's HeldItemRenderer (class_759): the first-person hands and held items.
package net.minecraft;

public class class_759 {
    private final class_310 field_4050;

    public class_759(class_310 client) {
        this.field_4050 = client;
    }

    /** renderItem: both hands of the local player. */
    public void method_22976(float tickProgress, class_4587 matrices, class_11659 queue, class_746 player, int light) {
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = hand == class_1268.field_5808 ? player.method_6047() : player.method_6079();
            // Swing and equip progress are always 0, so neither animation shows; the game reads
            // both from the player each frame.
            method_3228(player, tickProgress, player.method_36455(), hand, 0f, stack, 0f, matrices, queue, light);
        }
    }

    /** renderFirstPersonItem */
    public void method_3228(class_742 player, float tickProgress, float pitch, class_1268 hand, float swingProgress,
                            class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light) {
        boolean mainHand = hand == class_1268.field_5808;
        class_1306 arm = mainHand ? player.method_6068() : player.method_6068().method_5928();
        float side = arm == class_1306.field_6183 ? 1f : -1f;
        matrices.method_22903();
        if (item.method_7960()) {
            if (mainHand && !player.method_5767()) {
                matrices.method_46416(side * 0.64f, -0.6f, -0.72f);
                method_3216(matrices, queue, light, arm);
            }
        } else {
            // Every held item gets this one offset; the game adds its own poses for maps,
            // crossbows and use animations.
            matrices.method_46416(side * 0.56f, -0.52f, -0.72f);
            class_10444 state = new class_10444();
            class_811 context = arm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321;
            field_4050.method_65386().method_65597(state, item, context, player);
            state.method_65604(matrices, queue, light, class_4608.field_21444, 0);
        }
        matrices.method_22909();
    }

    /** renderArm */
    protected void method_3216(class_4587 matrices, class_11659 queue, int light, class_1306 arm) {
        org.joml.Vector3f at = matrices.method_23760().method_23761().transformPosition(new org.joml.Vector3f());
        queue.submit(String.format(java.util.Locale.ROOT, "arm %s at (%.2f, %.2f, %.2f)", arm, at.x, at.y, at.z));
    }
}
