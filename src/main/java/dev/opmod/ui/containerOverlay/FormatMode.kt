/*
 * Two display modes with German labels; next() cycles through them in declaration order, wrapping
 * around.
 */
package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class FormatMode(val label: String) {
    FORMATTED("Formatiert"),
    EXACT("Exakt");

    fun next(): FormatMode = entries[(ordinal + 1) % entries.size]
}
