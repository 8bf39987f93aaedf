// Stand-in for Minecraft's MatrixStack (class_4587): a stack of JOML transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** push */
    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("matrix stack underflow");
        stack.pop();
    }

    /** translate(double) */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate(float) */
    public void method_46416(float x, float y, float z) {
        stack.peek().position.translate(x, y, z);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        // Only the position matrix is scaled here; in Minecraft scale also changes the normal
        // matrix (by the inverse for a non-uniform scale), so normals differ after a non-uniform
        // scale.
        stack.peek().position.scale(x, y, z);
    }

    /** multiply(rotation) */
    public void method_22907(Quaternionfc rotation) {
        class_4665 top = stack.peek();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** peek */
    public class_4665 method_23760() {
        return stack.peek();
    }


    /** MatrixStack.Entry */
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() {
            return position;
        }

        /** getNormalMatrix */
        public Matrix3f method_23762() {
            return normal;
        }
    }
}
