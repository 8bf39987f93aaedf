/*
 * Client-only contract for elements that draw at a given position and report their own width and
 * height.
 */
package dev.opmod.util.renderables

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
interface Renderable {
    fun render(context: class_332, mouseX: Int, mouseY: Int, x: Int, y: Int)
    fun getWidth(): Int
    fun getHeight(): Int
}
