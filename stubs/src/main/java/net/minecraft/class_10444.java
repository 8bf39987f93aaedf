// Stand-in for Minecraft's ItemRenderState (class_10444): the item (and how it is shown) that a render will
// draw; rendering records it in the command queue.
package net.minecraft;

import java.util.Locale;
import org.joml.Vector3f;

public class class_10444 {
    private class_1799 stack = class_1799.field_8037;
    private class_811 context = class_811.field_4315;

    public class_10444() {
    }

    /** clear */
    public void method_65600() {
        stack = class_1799.field_8037;
        context = class_811.field_4315;
    }

    /** Sets what to draw (what the item model manager does). */
    void set(class_1799 stack, class_811 context) {
        this.stack = stack;
        this.context = context;
    }

    /** isEmpty */
    public boolean method_55231() {
        return stack.method_7960();
    }

    public class_1799 stack() {
        return stack;
    }

    /** render(matrices, queue, light, overlay, outline) */
    public void method_65604(class_4587 matrices, class_11659 queue, int light, int overlay, int outline) {
        // An empty state records nothing; otherwise one text line with the stack, context and
        // position is submitted, not the model layers the game draws.
        if (method_55231()) return;
        Vector3f at = matrices.method_23760().method_23761().transformPosition(new Vector3f());
        queue.submit("item " + describe(stack) + " " + context
                + String.format(Locale.ROOT, " at (%.2f, %.2f, %.2f)", at.x, at.y, at.z));
    }

    /** How the stand-in names a stack in draw records: id, count when above 1, custom model data if set. */
    public static String describe(class_1799 stack) {
        if (stack.method_7960()) return "empty";
        StringBuilder sb = new StringBuilder(class_7923.field_41178.method_10221(stack.method_7909()).toString());
        if (stack.method_7947() != 1) sb.append(" x").append(stack.method_7947());
        class_9280 cmd = stack.method_58694(class_9334.field_49637);
        if (cmd != null && !cmd.comp_3354().isEmpty()) sb.append(" cmd=").append(cmd.comp_3354());
        return sb.toString();
    }
}
