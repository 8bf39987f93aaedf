package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Hit-testing helper for clickable UI elements.
 *
 * All arguments are cast to [Double] before comparison — this accepts both
 * [Float] and [Double] input without requiring separate overloads.
 * Width and height must both be positive.
 *
 * @property x left edge in logical (scaled) pixels
 * @property y top edge in logical (scaled) pixels
 * @property w width in logical (scaled) pixels (0 or negative → never hit)
 * @property h height in logical (scaled) pixels (0 or negative → never hit)
 */
@Environment(EnvType.CLIENT)
data class ButtonBounds(
    val x: Double, val y: Double, val w: Double, val h: Double
) {
    /**
     * Auch bei negativen Koordinaten korrekt: beide Argumente werden auf Double normalisiert
     * bevor der Vergleich stattfindet.
     */
    fun contains(mx: Number, my: Number): Boolean {
        val px = mx.toDouble(); val py = my.toDouble()
        // Right and bottom edges are excluded. A height of 0 or less never hits because the y
        // range is then empty.
        return w > 0 && px >= x && px < x + w && py >= y && py < y + h
    }
}
