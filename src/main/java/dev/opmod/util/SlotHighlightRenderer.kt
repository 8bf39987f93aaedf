/*
 * Fills a 16×16 square at the given slot position with one color as a highlight.
 */
package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object SlotHighlightRenderer {

    fun draw(context: class_332, x: Int, y: Int, color: Int) {
        context.method_25294(x, y, x + 16, y + 16, color)
    }
}
