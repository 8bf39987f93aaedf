package dev.opmod.rtp

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Bestimmt, *wie* das gerenderte Item dargestellt wird:
 * - [BLOCK]:     3D-Entity-Rendering (für echte Block-Items).
 * - [FLAT_ITEM]: Flaches 2D-Rendering (für Sticks, Schwerter etc.).
 */
@Environment(EnvType.CLIENT)
enum class Block3DRenderMode {
    /**
     * This is the default mode in both render methods.
     */
    BLOCK,
    FLAT_ITEM
}
