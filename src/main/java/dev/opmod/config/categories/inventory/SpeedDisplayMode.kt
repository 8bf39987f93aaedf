package dev.opmod.config.categories.inventory

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Legt fest, wie die OPSUCHT-spezifische Speed-Art im Item-Tooltip angezeigt wird.
 */
@Environment(EnvType.CLIENT)
enum class SpeedDisplayMode {
    VANILLA,
    LAYER;

    /**
     * This text is for display only. Saved configs hold the constant names, so these labels can
     * change without breaking them.
     */
    override fun toString(): String = when (this) {
        VANILLA -> "Standard (Vanilla)"
        LAYER -> "Layer"
    }
}
