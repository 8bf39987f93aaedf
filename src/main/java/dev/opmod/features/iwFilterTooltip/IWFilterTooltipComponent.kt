/*
 * Renders the filter preview as a grid of item icons, at most five per row, on a translucent box.
 * The border is dark for BLACKLIST and light for WHITELIST. The reported width and height come
 * from the same cols and rows helpers the draw pass uses, so the reserved space matches the grid.
 * Drawing returns early when the preview setting is off, but the size methods still reserve the
 * space.
 */
package dev.opmod.features.iwFilterTooltip

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_5684
import kotlin.math.ceil

@Environment(EnvType.CLIENT)
class IWFilterTooltipComponent(data: IWFilterTooltipData) : class_5684 {

    private val items = data.items
    private val mode = data.mode

    /**
     * Each cell is 18 px, with 1 px padding per side; seven items give 2 rows (38 px tall) and 5
     * columns (92 px wide).
     */
    override fun method_32661(textRenderer: class_327): Int = rows() * SLOT + PAD * 2
    override fun method_32664(textRenderer: class_327): Int = cols() * SLOT + PAD * 2

    private fun cols() = minOf(items.size, COLS)
    /**
     * An empty list still gets one row; otherwise the row count is ceil(size / 5).
     */
    private fun rows() = maxOf(1, ceil(items.size.toDouble() / COLS).toInt())

    override fun method_32666(textRenderer: class_327, x: Int, y: Int, width: Int, height: Int, context: class_332) {
        if (!ConfigManager.get().inventory.itemFilterShowPreview) return

        val w = cols() * SLOT
        val h = rows() * SLOT
        val borderColor = when (mode) {
            FilterMode.BLACKLIST -> 0xFF111111.toInt()
            FilterMode.WHITELIST -> 0xFFDDDDDD.toInt()
        }

        // The background is filled first, and then the same rectangle is outlined so the border
        // sits on top.
        context.method_25294(x, y, x + w + PAD * 2, y + h + PAD * 2, BG)
        context.method_73198(x, y, w + PAD * 2, h + PAD * 2, borderColor)

        // Item i goes to column i % 5 and row i / 5, 1 px inside the padding, so i = 6 lands at
        // column 1, row 1.
        items.forEachIndexed { i, stack ->
            val sx = x + PAD + (i % COLS) * SLOT + 1
            val sy = y + PAD + (i / COLS) * SLOT + 1
            context.method_51427(stack, sx, sy)
            context.method_51431(textRenderer, stack, sx, sy)
        }
    }

    companion object {
        private const val SLOT = 18
        private const val COLS = 5
        private const val PAD = 1
        private const val BG = 0x88000000.toInt()
    }
}
