/*
 * Two display modes; next() wraps modulo the entry count, so SHARDS cycles back to COINS.
 */
package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class ValueMode(val label: String) {
    COINS("Geld"),
    SHARDS("Shards");

    fun next(): ValueMode = entries[(ordinal + 1) % entries.size]
}
