// Stand-in for Minecraft's VertexConsumerProvider (class_4597): a vertex consumer per render layer.
package net.minecraft;

public interface class_4597 {
    /** getBuffer */
    class_4588 method_73477(class_1921 layer);
}
