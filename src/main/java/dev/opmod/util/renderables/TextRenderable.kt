/*
 * Renderable showing one fixed string that ignores the mouse. Width and height are read from the
 * textRenderer on every call rather than cached, and render passes the text, x and y straight to
 * the context.
 */
package dev.opmod.util.renderables

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
class TextRenderable(private val text: String) : Renderable {

    override fun getWidth(): Int {
        return class_310.method_1551().field_1772.method_1727(text)
    }

    override fun getHeight(): Int {
        return class_310.method_1551().field_1772.field_2000
    }

    override fun render(context: class_332, mouseX: Int, mouseY: Int, x: Int, y: Int) {
        val textRenderer = class_310.method_1551().field_1772
        context.method_51433(textRenderer, text, x, y, 0xFFFFFFFF.toInt(), false)
    }
}
