/*
 * Supplies the size and drawing of a tooltip grid showing an IWAbilityBundle's contents, taken
 * from IWBundleTooltipData. Width and height come from the item count laid out three per row, and
 * the draw pass puts each stack in its cell, then adds a scaled count label for nested bundles or
 * filters and, when enabled, an exchanger overlay.
 */
package dev.opmod.features.iwBundleTooltip

import dev.opmod.config.ConfigManager
import dev.opmod.features.iwExchanger.AutoExchangerSlotOverlay
import dev.opmod.features.iwExchanger.IWExchangerItems
import dev.opmod.features.iwFilterTooltip.IWFilterSlotOverlay
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_5684
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Renders a compact item-grid preview for an IWAbilityBundle item
 * in the tooltip.
 *
 * Layout: up to [COLS]-per-row grid at [SLOT]-pixel intervals.
 */
@Environment(EnvType.CLIENT)
class IWBundleTooltipComponent(data: IWBundleTooltipData) : class_5684 {
    private val items = data.items
    private val slots = data.slots
    private val maxSlots = data.maxSlots

    companion object {
        private const val SLOT = 18
        private const val COLS = 3
        private const val PAD = 1
        private const val BG = 0x88000000.toInt()
        private const val BORDER = 0xFF404040.toInt()
        private const val SLOT_COLOR = 0xFF55FF55.toInt()
    }

    /**
     * rows is at least 1 even with no items; e.g. 7 items give ceil(7/3) = 3 rows and min(7,3) = 3
     * columns, so the size is 3*18+2 = 56 by 56.
     */
    private fun rows() = max(1, ceil(items.size / COLS.toDouble()).toInt())
    private fun cols() = min(items.size, COLS)

    override fun method_32661(textRenderer: class_327): Int = rows() * SLOT + PAD * 2
    override fun method_32664(textRenderer: class_327): Int = cols() * SLOT + PAD * 2

    override fun method_32666(
        textRenderer: class_327,
        x: Int, y: Int,
        width: Int, height: Int,
        context: class_332,
    ) {
        // With the preview flag off, the size methods still report the grid size, but nothing is
        // drawn here.
        if (!ConfigManager.get().inventory.abilityBackpackShowPreview) return

        val w = cols() * SLOT
        val h = rows() * SLOT
        context.method_25294(x, y, x + w + PAD * 2, y + h + PAD * 2, BG)
        context.method_73198(x, y, w + PAD * 2, h + PAD * 2, BORDER)

        items.forEachIndexed { i, stack ->
            val sx = x + PAD + (i % COLS) * SLOT + 1
            val sy = y + PAD + (i / COLS) * SLOT + 1
            context.method_51427(stack, sx, sy)
            if (stack.method_7947() > 1) {
                context.method_51431(textRenderer, stack, sx, sy)
            }

            val bundleSlots = if (ConfigManager.get().inventory.abilityBackpackShowSlots) {
                IWBundleSlotOverlay.readSlots(stack)
            } else null
            val filterSlots = if (ConfigManager.get().inventory.itemFilterShowSlots) {
                IWFilterSlotOverlay.readSlots(stack)
            } else null
            // When a stack yields both a bundle count and a filter count, the bundle count is
            // shown.
            val ownSlots = bundleSlots ?: filterSlots
            if (ownSlots != null) {
                val label = "${ownSlots.first}/${ownSlots.second}"
                val scale = 0.7f
                context.method_51448().pushMatrix()
                context.method_51448().scale(scale, scale)
                // Positions are divided by 0.7 for the scaled space and the text size is
                // subtracted, so the label's bottom-right ends near the cell's bottom-right
                // corner.
                val lx = ((sx + SLOT - 2) / scale).toInt() - textRenderer.method_1727(label)
                val ly = ((sy + SLOT - 2) / scale).toInt() - textRenderer.field_2000
                context.method_51433(textRenderer, label, lx, ly, SLOT_COLOR, true)
                context.method_51448().popMatrix()
            }

            if (ConfigManager.get().inventory.autoCompressorShowPreview) {
                AutoExchangerSlotOverlay.exchangeIdFrom(stack)?.let { id ->
                    IWExchangerItems.findById(id)?.let { exchangeItem ->
                        AutoExchangerSlotOverlay.drawOverlay(context, exchangeItem, sx, sy)
                    }
                }
            }
        }
    }
}
