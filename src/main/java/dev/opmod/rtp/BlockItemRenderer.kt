package dev.opmod.rtp

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_332

/**
 * Fassade-Objekt, das [Block3DRenderer] kapselt.
 *
 * Externe Klassen rufen nur [render] auf, ohne intern von der Renderer-Implementierung abhängig zu sein.
 */
@Environment(EnvType.CLIENT)
object BlockItemRenderer {

    /**
     * Rendert einen Block als leicht gekipptes 3D-Bild.
     *
     * @param context    Zeichen-Kontext.
     * @param x1,y1      Obere linke Ecke des Ziel-Rendergebiets.
     * @param x2,y2      Untere rechte Ecke.
     * @param stack      Der zu rendernde Item-Stack.
     * @param mouseX     Maus-X.
     * @param mouseY     Maus-Y.
     * @param entitySize Größe in Pixeln.
     * @param yOffset    Ignoriert.
     */
    fun render(
        context: class_332,
        x1: Int, y1: Int, x2: Int, y2: Int,
        stack: class_1799,
        mouseX: Int, mouseY: Int,
        entitySize: Int = 40,
        @Suppress("UNUSED_PARAMETER") yOffset: Float = 0.5f,
        mode: Block3DRenderMode = Block3DRenderMode.BLOCK
    ) {
        // entitySize becomes size and yOffset is never passed on. The default 40 gives a 3D scale
        // of 36 and a flat scale of 2.5.
        Block3DRenderer.render(
            context = context, x1 = x1, y1 = y1, x2 = x2, y2 = y2,
            size = entitySize.toFloat(), stack = stack,
            mouseX = mouseX.toFloat(), mouseY = mouseY.toFloat(), mode = mode
        )
    }
}
