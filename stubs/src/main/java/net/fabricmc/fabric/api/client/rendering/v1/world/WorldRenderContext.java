// Stand-in for Fabric API's WorldRenderContext: what a world-render listener may draw with (the renderer implements it).
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_12075;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    class_4587 matrices();

    /** The frame's world render state (camera position in {@code field_63082.field_63078}). */
    class_12075 worldState();

    class_4597 consumers();
}
