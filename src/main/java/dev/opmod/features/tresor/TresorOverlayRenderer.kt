/*
 * Draws the Tresor overlay: the upper and player-inventory backgrounds, then each visible page
 * clipped to the scroll viewport, then a scrollbar when there is anything to scroll. All geometry
 * comes from the given TresorLayout, while the current page, pending target, scroll offset and
 * stored page contents are read from TresorOverlayState. The object keeps no state of its own
 * beyond constant sprite ids and colors. Draw order matters: later calls paint over earlier ones,
 * so pages and the scrollbar sit above the backgrounds.
 */
package dev.opmod.features.tresor

import dev.opmod.features.tresor.TresorLayout.Companion.GRID_W
import dev.opmod.features.tresor.TresorLayout.Companion.INV_PANEL_H
import dev.opmod.features.tresor.TresorLayout.Companion.PAGE_BG_H
import dev.opmod.features.tresor.TresorLayout.Companion.PAGE_BG_W
import dev.opmod.features.tresor.TresorLayout.Companion.PAGE_ITEM_COLS
import dev.opmod.features.tresor.TresorLayout.Companion.PAGE_ITEM_ROWS
import dev.opmod.features.tresor.TresorLayout.Companion.SCROLLBAR_W
import dev.opmod.features.tresor.TresorLayout.Companion.SLOT_SIZE
import dev.opmod.features.tresor.TresorLayout.Companion.TOTAL_W
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_10799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * Stateless overlay renderer.
 * Page, grid and scrollbar positions are taken from a [TresorLayout].
 */
@Environment(EnvType.CLIENT)
object TresorOverlayRenderer {

    // ── Sprite identifiers ───────────────────────────────────────────────────
    private val SPR_UPPER_BG    = class_2960.method_60655("opmod", "tresoroverlay/upper_background")
    private val SPR_PLAYER_INV  = class_2960.method_60655("opmod", "tresoroverlay/player_inventory")
    private val SPR_SB_TRACK    = class_2960.method_60655("opmod", "tresoroverlay/scroll_bar_background")
    private val SPR_SB_KNOB     = class_2960.method_60655("opmod", "tresoroverlay/scroll_bar_knob")
    private val SPR_SLOT        = class_2960.method_60656("container/slot")

    // ── Colors ───────────────────────────────────────────────────────────────
    private const val C_LABEL        = 0xFF404040.toInt()
    /**
     * The active label and the active border use the same yellow.
     */
    private const val C_LABEL_ACTIVE = 0xFFFFDD00.toInt()
    private const val C_UNLOADED_TEXT = 0xFF666666.toInt()
    private const val C_ACTIVE_BORDER = 0xFFFFDD00.toInt()
    /**
     * Alpha 0x33 makes this tint mostly transparent, so the page under it stays readable; the
     * other colors use alpha 0xFF and are opaque.
     */
    private const val C_PENDING_TINT  = 0x33FFDD00

    // ── Label offsets inside each container ──────────────────────────────────
    private const val LABEL_X_INSET = 6
    private const val LABEL_Y_INSET = 3

    // ─────────────────────────────────────────────────────────────────────────

    fun render(context: class_332, layout: TresorLayout) {
        // State is read once, so the whole frame uses one scroll value. currentPage and
        // pendingTarget are 1-based, which is why the loop below compares them with i + 1.
        val scroll  = TresorOverlayState.scrollOffset
        val active  = TresorOverlayState.currentPage
        val target  = TresorOverlayState.pendingTarget

        // ①  Scroll-zone background
        context.method_52706(
            class_10799.field_56883,
            SPR_UPPER_BG,
            layout.overlayX, layout.overlayY,
            TOTAL_W,
            layout.upperBgH
        )

        // ②  Player inventory  (fixed at bottom)
        context.method_52706(
            class_10799.field_56883,
            SPR_PLAYER_INV,
            layout.playerPanelX, layout.bottomY,
            layout.playerPanelW, INV_PANEL_H
        )

        // ③  Pages — clip to the viewport area so pages that are scrolled out of view never bleed onto the player inventory or other GUI elements.
        context.method_44379(
            layout.gridX, layout.gridY,
            layout.gridX + GRID_W, layout.gridY + layout.scrollViewportH
        )
        // i is 0-based. Pages that isPageVisible rejects are skipped entirely, and the clip above
        // trims pages that are only partly in view.
        for (i in 0 until TresorOverlayState.PAGE_COUNT) {
            if (!layout.isPageVisible(i, scroll)) continue
            drawPageContainer(context, layout, i,
                active = (i + 1 == active),
                pending = (target != null && i + 1 == target),
                scroll)
        }
        // Ends the clip begun above, so the scrollbar below is drawn outside the page clip.
        context.method_44380()

        // ④  Scrollbar
        if (layout.maxScroll() > 0f) {
            // The track and knob appear only when maxScroll is positive, that is, when the pages
            // do not all fit in the viewport.
            context.method_52706(
                class_10799.field_56883,
                SPR_SB_TRACK,
                layout.scrollBarX, layout.scrollBarY,
                SCROLLBAR_W, layout.scrollBarH
            )
            // Only the knob's y position depends on scroll; the track stays fixed.
            val knobY = layout.scrollKnobY(scroll)
            context.method_52706(
                class_10799.field_56883,
                SPR_SB_KNOB,
                layout.scrollBarX, knobY,
                SCROLLBAR_W, layout.scrollKnobH()
            )
        }
    }

    // ─────────────────────────────────────────────────────────────────────────

    private fun drawPageContainer(
        ctx : class_332,
        layout : TresorLayout,
        pageIdx : Int,
        active : Boolean,
        pending : Boolean,
        scroll : Float
    ) {
        val textRenderer = class_310.method_1551().field_1772
        // The state lookup and the label use the 1-based number.
        val pageNum = pageIdx + 1

        val pageX = layout.pageOriginX(pageIdx)
        // The y origins shift with scroll; the x origins depend only on the page index.
        val pageY = layout.pageOriginY(pageIdx, scroll)
        val slotOriginX = layout.pageSlotOriginX(pageIdx)
        val slotOriginY = layout.pageSlotOriginY(pageIdx, scroll)

        // 5-row slot grid
        drawSlotGrid(ctx, slotOriginX, slotOriginY, PAGE_ITEM_COLS, PAGE_ITEM_ROWS)

        // Active border
        if (active) {
            // 162 × 90 is 9 columns and 5 rows of 18 px. With thickness 2 the border lies inside
            // that area, over the slot sprites.
            drawBorder(ctx, slotOriginX, slotOriginY,
                162, 90,
                C_ACTIVE_BORDER, 2)
        }

        // Slot area dimensions (9 columns x 5 rows of 18px)
        val areaW = PAGE_BG_W
        // The placeholder text is centred across PAGE_BG_W, not across the 162 px grid, and
        // vertically within the 90 px slot height.
        val areaH = 90

        // This is null for a page that was never stored, or after a disconnect reset.
        val stacks = TresorOverlayState.getPage(pageNum)

        // The active page shows only its slots, border and label, with no items and no placeholder
        // text.
        if (!active) {
            if (stacks != null) {
                // Draw items
                for (slot in 0 until stacks.size) {
                    val stack = stacks[slot]
                    if (stack.method_7960()) continue
                    // Example: slot 13 with 9 columns gives column 4 and row 1, so x = origin +
                    // 4·SLOT_SIZE + 1 and y = origin + SLOT_SIZE + 1. The +1 insets the item
                    // inside its slot sprite.
                    val sx = slotOriginX + (slot % PAGE_ITEM_COLS) * SLOT_SIZE + 1
                    val sy = slotOriginY + (slot / PAGE_ITEM_COLS) * SLOT_SIZE + 1
                    ctx.method_51427(stack, sx, sy)
                    ctx.method_51431(textRenderer, stack, sx, sy)
                }
            } else {
                // "Not opened" text centred in slot area
                val txt = "Noch nicht geöffnet"
                // Integer division; if the text is wider than areaW, tx falls left of the slot
                // origin.
                val tx = slotOriginX + (areaW - textRenderer.method_1727(txt)) / 2
                val ty = slotOriginY + (areaH - textRenderer.field_2000) / 2
                ctx.method_51439(textRenderer, class_2561.method_43470(txt), tx, ty, C_UNLOADED_TEXT, false)
            }
        }

        // Pending highlight (semi-transparent yellow over the whole container)
        if (pending && !active) {
            // The tint covers the whole page background, not just the slot grid, and is never
            // drawn on the active page.
            val outerW = PAGE_BG_W
            val outerH = PAGE_BG_H
            ctx.method_25294(pageX, pageY, pageX + outerW, pageY + outerH, C_PENDING_TINT)
        }

        // Label
        val labelText  = "Tresor $pageNum"
        // The label is drawn last, so it stays above the items and the pending tint.
        val labelColor = if (active) C_LABEL_ACTIVE else C_LABEL
        ctx.method_51439(textRenderer, class_2561.method_43470(labelText),
            pageX + LABEL_X_INSET, pageY + LABEL_Y_INSET, labelColor, false)
    }

    // ─────────────────────────────────────────────────────────────────────────

    private fun drawSlotGrid(ctx: class_332, gx: Int, gy: Int, cols: Int, rows: Int) {
        // Draws rows × cols slot sprites, each SLOT_SIZE square, row by row from the grid origin.
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                ctx.method_52706(
                    class_10799.field_56883,
                    SPR_SLOT,
                    gx + col * SLOT_SIZE, gy + row * SLOT_SIZE,
                    SLOT_SIZE, SLOT_SIZE
                )
            }
        }
    }

    /**
     * Four filled strips, each t thick, all inside the w × h box; the corners are painted twice. t
     * defaults to 1.
     */
    private fun drawBorder(ctx: class_332, x: Int, y: Int, w: Int, h: Int, color: Int, t: Int = 1) {
        ctx.method_25294(x,       y,         x + w,     y + t,     color)   // top
        // The bottom and right strips start t before the far edge, so the border never grows past
        // x + w or y + h.
        ctx.method_25294(x,       y + h - t, x + w,     y + h,    color)   // bottom
        ctx.method_25294(x,       y,         x + t,     y + h,    color)   // left
        ctx.method_25294(x + w-t, y,         x + w,     y + h,    color)   // right
    }
}
