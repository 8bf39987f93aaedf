/*
 * Draws a fixed image above the hovered item's tooltip when one of its lore lines matches the
 * signature pattern. render places the image from the box last stored through
 * setLastTooltipBounds, so those bounds must be set for the current tooltip before render runs, or
 * the image follows a stale box.
 */
package dev.opmod.features.easter

import dev.opmod.mixin.client.HandledScreenAccessor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_10799
import net.minecraft.class_1799
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_465
import net.minecraft.class_9334

/**
 * Easter egg: draws an image above the hovered item's tooltip
 * when the item's lore carries a matching signature line.
 */
@Environment(EnvType.CLIENT)
object IchBraucheGeldEasterEgg {

    private val TEXTURE = class_2960.method_60655("opmod", "textures/easter/samplesigner.png")

    private const val TEX_W = 256
    private const val TEX_H = 256

    private const val DISPLAY_W = 64
    private const val DISPLAY_H = 64

    private const val FEET_OVERLAP = 16

    private const val RIGHT_GAP = 24

    /** Bounds of the most recently drawn tooltip box. */
    private var lastTooltipX: Int = 0

    private var lastTooltipY: Int = 0

    private var lastTooltipWidth: Int = 0

    private var lastTooltipHeight: Int = 0

    fun setLastTooltipBounds(x: Int, y: Int, w: Int, h: Int) {
        lastTooltipX = x
        lastTooltipY = y
        lastTooltipWidth = w
        lastTooltipHeight = h
    }

    fun isSigned(stack: class_1799): Boolean {
        if (stack.method_7960()) return false
        val lore = stack.method_58694(class_9334.field_49632) ?: return false
        // Each lore line's text must match the whole pattern rather than just contain it, so any
        // extra text around the signature fails.
        return lore.comp_2400().any { line ->
            Regex("Signiert von SampleSigner am \\d{2}\\.\\d{2}\\.\\d{4}").matches(line.string)
        }
    }

    fun render(context: class_332, screen: class_465<*>, mouseX: Int, mouseY: Int) {
        val cursorStack = screen.method_17577().method_34255()
        // Returns early while the cursor holds any stack, so the image shows only during plain
        // hovering.
        if (!cursorStack.method_7960()) return

        val accessor = screen as HandledScreenAccessor
        val slot = accessor.invokeGetSlotAt(mouseX.toDouble(), mouseY.toDouble()) ?: return
        val stack = slot.method_7677()
        if (!isSigned(stack)) return

        val tooltipLeft = lastTooltipX

        // Lets the image's bottom FEET_OVERLAP pixels overlap the box top near its right edge;
        // e.g. a box at x=100, y=50 with width 200 gives drawX 100+200-32-24 = 244 and drawY
        // 50-64+16 = 2, so the image ends at 308, 8 pixels past the box's right edge.
        val drawX = tooltipLeft + lastTooltipWidth - DISPLAY_W / 2 - RIGHT_GAP
        val drawY = lastTooltipY - DISPLAY_H + FEET_OVERLAP

        context.method_25302(
            class_10799.field_56883,
            TEXTURE,
            drawX, drawY,
            0f, 0f,          // source U/V (no offset)
            DISPLAY_W, DISPLAY_H,
            TEX_W, TEX_H,
            TEX_W, TEX_H,
        )
    }
}
