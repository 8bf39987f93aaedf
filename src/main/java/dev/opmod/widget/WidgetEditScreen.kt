/*
 * Editor screen for moving, resizing and resetting the widgets in WidgetManager.all. Opening sets
 * WidgetManager.editModeActive, and closing clears it and saves positions. Each frame, every
 * enabled widget under the mouse is highlighted and the first one gets a tooltip. Drag, scroll and
 * key 82 act on the top-most hovered widget and save. A right-click stores this screen in
 * pendingReturnScreen so that a tick handler reopens it once no screen is shown.
 */
package dev.opmod.widget

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class WidgetEditScreen : class_437(class_2561.method_43470("Widget Editor")) {

    /**
     * Widget under an active left-button drag; set on press and cleared on left release.
     */
    private var dragging: AbstractWidget? = null
    /**
     * Unsnapped drag position as a screen fraction. If offsets were added to the snapped w.x
     * instead, a widget within 3 pixels of an edge would snap back to 0 on every small move.
     */
    private var rawDragX = 0.0
    private var rawDragY = 0.0
    /**
     * Mouse position from the last render, used by the key handler, which gets no coordinates.
     */
    private var lastMouseX = 0
    private var lastMouseY = 0

    override fun method_25426() {
        WidgetManager.editModeActive = true
        pendingReturnScreen = null
    }

    override fun method_25419() {
        WidgetManager.editModeActive = false
        // Closing the editor itself ends any pending reopen, e.g. after a widget without a config.
        pendingReturnScreen = null
        WidgetManager.savePositions()
        super.method_25419()
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        context.method_25294(0, 0, field_22789, field_22790, 0x90000000.toInt())
        WidgetManager.renderWidgets(context, field_22789, field_22790)

        lastMouseX = mouseX
        lastMouseY = mouseY

        // Every hovered widget is highlighted, but only the first in list order gets the tooltip.
        var hovered: AbstractWidget? = null
        for (w in WidgetManager.all.filter { it.isEnabled }) {
            if (isHovered(w, mouseX, mouseY)) {
                if (hovered == null) hovered = w
                val ax = w.absoluteX(field_22789); val ay = w.absoluteY(field_22790)
                context.method_25294(ax, ay, ax + w.getScaledWidth(), ay + w.getScaledHeight(), 0x40FFFFFF)
            }
        }

        if (hovered != null) {
            context.method_51434(field_22793, widgetTooltip(hovered), mouseX, mouseY)
        }

        super.method_25394(context, mouseX, mouseY, delta)
    }

    /**
     * Position appears in pixels for the current screen size and scale with two decimals, followed
     * by a blank line and three control hints.
     */
    private fun widgetTooltip(w: AbstractWidget): List<class_2561> = buildList {
        add(class_2561.method_43470("OPMOD Widget Editor").method_27692(class_124.field_1061))
        add(class_2561.method_43470(w.displayName).method_27692(class_124.field_1075))
        add(
            class_2561.method_43470("  ")
                .method_10852(class_2561.method_43470("x: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(w.absoluteX(field_22789).toString()).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(", y: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(w.absoluteY(field_22790).toString()).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(", scale: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("%.2f".format(w.scale)).method_27692(class_124.field_1054))
        )
        add(class_2561.method_43473())
        add(class_2561.method_43470("[RMB] Einstellungen öffnen").method_27692(class_124.field_1054))
        add(class_2561.method_43470("[Scroll] Größe ändern").method_27692(class_124.field_1054))
        add(class_2561.method_43470("[R] Position zurücksetzen").method_27692(class_124.field_1054))
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val mx = click.comp_4798().toInt(); val my = click.comp_4799().toInt()
        // Iterate in reverse so the top-most (last added) widget wins overlapping clicks
        for (w in WidgetManager.all.filter { it.isEnabled }.asReversed()) {
            if (!isHovered(w, mx, my)) continue
            // Button 0 starts a drag seeded from the widget's current fractions. Button 1 sets
            // pendingReturnScreen first, so the tick handler can bring the editor back after the
            // config screen closes.
            when (click.method_74245()) {
                0 -> { dragging = w; rawDragX = w.x; rawDragY = w.y }
                1 -> {
                    pendingReturnScreen = this
                    w.openConfig(this)
                }
            }
            return true
        }
        return super.method_25402(click, doubled)
    }

    override fun method_25403(click: class_11909, offsetX: Double, offsetY: Double): Boolean {
        val w = dragging ?: return super.method_25403(click, offsetX, offsetY)
        // This keeps the whole widget on screen. With screen 400 and widget 100, the limit is
        // 0.75. A widget larger than the screen stays at 0.
        val maxFracX = ((field_22789 - w.getScaledWidth()).toDouble() / field_22789).coerceAtLeast(0.0)
        val maxFracY = ((field_22790 - w.getScaledHeight()).toDouble() / field_22790).coerceAtLeast(0.0)
        // Offsets are in pixels and become fractions here; on a 400-wide screen an 8-pixel move
        // adds 0.02.
        rawDragX = (rawDragX + offsetX / field_22789).coerceIn(0.0, maxFracX)
        rawDragY = (rawDragY + offsetY / field_22790).coerceIn(0.0, maxFracY)
        w.x = snapFrac(rawDragX, field_22789, w.getScaledWidth())
        w.y = snapFrac(rawDragY, field_22790, w.getScaledHeight())
        return true
    }

    /**
     * Works in pixels. With screen 400 and widget 100 (max 300), raw 2 gives 0, raw 10 gives 6,
     * raw 150 stays, raw 290 gives 294 and raw 299 gives 300. Left-edge checks come first, so they
     * win where the zones overlap.
     */
    private fun snapFrac(rawFrac: Double, screenPx: Int, widgetPx: Int): Double {
        val raw = rawFrac * screenPx
        val max = (screenPx - widgetPx).toDouble()
        val snapped = when {
            raw <= HARD_PX -> 0.0
            raw <= MARGIN_PX + SOFT_PX -> MARGIN_PX
            raw >= max - HARD_PX -> max
            raw >= max - MARGIN_PX - SOFT_PX -> max - MARGIN_PX
            else -> raw
        }
        return snapped / screenPx
    }

    override fun method_25406(click: class_11909): Boolean {
        // Only a left release that ends a drag saves; other releases go to the superclass.
        if (click.method_74245() == 0 && dragging != null) {
            dragging = null
            WidgetManager.savePositions()
            return true
        }
        return super.method_25406(click)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, hAmount: Double, vAmount: Double): Boolean {
        val mx = mouseX.toInt(); val my = mouseY.toInt()
        for (w in WidgetManager.all.filter { it.isEnabled }.asReversed()) {
            if (isHovered(w, mx, my)) {
                // Each unit of vAmount changes scale by 0.1 within 0.3 to 3. A vAmount of 1 takes
                // 1.0 to 1.1, while from 2.95 it stops at 3.0.
                w.scale = (w.scale + vAmount.toFloat() * 0.1f).coerceIn(0.3f, 3f)
                WidgetManager.savePositions()
                return true
            }
        }
        return super.method_25401(mouseX, mouseY, hAmount, vAmount)
    }

    override fun method_25404(input: class_11908): Boolean {
        if (input.comp_4795() == 82) {
            // lastOrNull picks the same top-most widget that clicks and scrolls would, tested
            // against the mouse position stored during render.
            val w = WidgetManager.all.filter { it.isEnabled }.lastOrNull { isHovered(it, lastMouseX, lastMouseY) }
            if (w != null) { w.resetPosition(); WidgetManager.savePositions(); return true }
        }
        return super.method_25404(input)
    }

    private fun isHovered(w: AbstractWidget, mx: Int, my: Int): Boolean {
        val ax = w.absoluteX(field_22789); val ay = w.absoluteY(field_22790)
        // Ranges are half-open: with ax 100 and scaled width 50, pixels 100 to 149 count and 150
        // does not.
        return mx in ax..<ax + w.getScaledWidth() && my in ay..<ay + w.getScaledHeight()
    }

    companion object {
        /**
         * Snap distances in pixels: within HARD_PX of an edge the widget sits flush, and within
         * MARGIN_PX plus SOFT_PX it sits MARGIN_PX from the edge.
         */
        private const val MARGIN_PX = 6.0
        private const val SOFT_PX = 6.0
        private const val HARD_PX = 3.0

        /** Set while a widget config screen is open; the editor is reopened once no screen is shown. */
        internal var pendingReturnScreen: WidgetEditScreen? = null

        init {
            // Reopens the editor after the widget config screen has been closed.
            ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client ->
                val returnTo = pendingReturnScreen ?: return@EndTick
                if (client.field_1755 == null) {
                    // Cleared before reopening so the next tick does not open the editor again.
                    pendingReturnScreen = null
                    client.method_1507(returnTo)
                }
            })
        }
    }
}
