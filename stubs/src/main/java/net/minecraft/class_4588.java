// Stand-in for Minecraft's VertexConsumer (class_4588): takes vertices for one render layer.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    /** vertex(matrix, x, y, z) */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** color(r, g, b, a) */
    class_4588 method_22915(float red, float green, float blue, float alpha);
}
