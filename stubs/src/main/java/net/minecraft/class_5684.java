// Stand-in for Minecraft's TooltipComponent (class_5684): one block of a tooltip, sized and drawn by itself.
package net.minecraft;

public interface class_5684 {
    /** getHeight */
    int method_32661(class_327 textRenderer);

    /** getWidth */
    int method_32664(class_327 textRenderer);

    /** drawText */
    default void method_32665(class_332 context, class_327 textRenderer, int x, int y) {
    }

    /** drawItems */
    default void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) {
    }
}
