/*
 * Renders the exchange preview inside a tooltip as a fixed 18 by 18 px box: a translucent fill, a
 * grey frame and, when present, the item drawn one pixel inside the frame.
 */
package dev.opmod.features.iwExchanger

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_5684

@Environment(EnvType.CLIENT)
class IWExchangerTooltipComponent(data: IWExchangerTooltipData) : class_5684 {

    /**
     * Empty stacks are stored as null, so rendering treats them the same as a missing item.
     */
    private val item: class_1799? = data.exchangeItem?.takeIf { !it.method_7960() }

    companion object {
        private const val SIZE   = 16
        private const val PAD    = 1
        private const val BG     = 0x88000000.toInt()
        private const val BORDER = 0xFF404040.toInt()
    }

    /**
     * Height and width are both 16 + 2·1 = 18 px. This space is reserved even when the setting is
     * off and method_32666 draws nothing.
     */
    override fun method_32661(tr: class_327) = SIZE + PAD * 2

    override fun method_32664(tr: class_327) = SIZE + PAD * 2

    // Kein drawText — nichts in der Tooltip-Box ausser dem Item
    override fun method_32665(ctx: class_332, tr: class_327, x: Int, y: Int) {}

    override fun method_32666(tr: class_327, x: Int, y: Int, width: Int, height: Int, ctx: class_332) {
        if (!ConfigManager.get().inventory.autoCompressorShowPreview) return
        ctx.method_25294(x, y, x + SIZE + PAD * 2, y + SIZE + PAD * 2, BG)
        ctx.method_73198(x, y, SIZE + PAD * 2, SIZE + PAD * 2, BORDER)
        if (item == null) return
        ctx.method_51445(item, x + PAD, y + PAD)
        ctx.method_51431(tr, item, x + PAD, y + PAD)
    }
}
