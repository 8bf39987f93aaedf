package dev.opmod.features.tresor

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Geometry helper for TresorOverlay.
 *
 * Layout is **width-fixed**. Only the visible page viewport (number of rows
 * shown at once) is dynamic: it is derived from the screen height left over
 * after the fixed overhead.
 */
@Environment(EnvType.CLIENT)
class TresorLayout(val screenWidth: Int, val screenHeight: Int) {

    // ── Fixed grid constants ─────────────────────────────────────────────────

    companion object {
        const val SLOT_SIZE      = 18   // px per item cell (vanilla)
        const val PAGE_ITEM_COLS = 9    // 9 columns
        const val PAGE_ITEM_ROWS = 5    // 5 rows → 45 slots per page

        const val PAGES_PER_ROW  = 3    // 3 page-backgrounds per scroll-content row
        const val PAGE_COUNT     = 10   // pages 1–10

        // 10 pages → 4 scroll-content rows (rows of up-to-3 horizontal pages)
        const val PAGE_ROWS_COUNT = 4   // ceil(10 / 3)

        // Page background layout (fixed, never changes)
        const val PAGE_LABEL_H  = 9                          // height of the page label
        const val PAGE_LABEL_GAP = 2                         // gap between label and item grid
        const val PAGE_GAP      = 4                          // gap between page-background boxes
        const val PAGE_BG_W     = PAGE_ITEM_COLS * SLOT_SIZE   // 162 px
        const val PAGE_BG_H     = PAGE_LABEL_H + PAGE_LABEL_GAP +
            PAGE_ITEM_ROWS * SLOT_SIZE  // 9 + 2 + 90 = 101 px

        // Grid (scrollable area) layout (fixed)
        const val GRID_W          = PAGES_PER_ROW * PAGE_BG_W + (PAGES_PER_ROW - 1) * PAGE_GAP  // 3 * 162 + 2 * 4 = 494 px
        /**
         * This is the full scroll height. maxScroll subtracts the viewport from it, so with all 4
         * rows visible (416 px) there is nothing to scroll.
         */
        const val GRID_CONTENT_H  = PAGE_ROWS_COUNT * PAGE_BG_H + (PAGE_ROWS_COUNT - 1) * PAGE_GAP // 4*101+3*4=416

        const val SCROLLBAR_W     = 6
        const val SCROLLBAR_PAD   = 3    // gap between grid and scrollbar

        // Total overlay width (fixed, determined by grid width)
        // = OUTER_PAD*2 + GRID_W + SCROLLBAR_PAD + SCROLLBAR_W
        const val OUTER_PAD   = 4
        const val BOTTOM_GAP  = 10   // gap between scroll area bottom and player inventory

        // Upward shift of the player panel bar relative to the bottom of the upper background.
        const val PLAYER_Y_INSET = 3

        // Player inventory panel (matches vanilla 176px layout for item area)
        const val INV_LABEL_H     = 9    // height of the inventory label row
        const val INV_MAIN_H      = 3 * SLOT_SIZE   // 54 px main 27-slot section
        const val INV_HOTBAR_GAP  = 4    // px between main section and hotbar
        const val INV_H           = INV_MAIN_H + INV_HOTBAR_GAP + SLOT_SIZE   // 76

        // Width of the 9-column player item grid.
        const val INV_W = 9 * SLOT_SIZE   // 162 px

        // Player panel height (label row + items) and horizontal padding
        const val INV_PANEL_H   = INV_LABEL_H + INV_H   // 85
        /**
         * The panel reuses OUTER_PAD as side padding, so playerPanelW is 162 + 8 = 170 px.
         */
        const val INV_PANEL_PAD = OUTER_PAD

        /**
         * TOTAL_W is 4 + 494 + 3 + 6 + 4 = 511 px, which overlayX centres using integer division.
         */
        const val TOTAL_W = OUTER_PAD + GRID_W + SCROLLBAR_PAD + SCROLLBAR_W + OUTER_PAD

        // ── Dynamic viewport height ──────────────────────────────────────────
        // The number of visible page rows is derived from the screen height
        // left after the fixed overhead.
        // Minimum shown rows: 1   Maximum: PAGE_ROWS_COUNT (all 4)

        // Fixed overhead (things that don't scale with visible rows):
        //   OUTER_PAD (top) + BOTTOM_GAP + INV_PANEL_H + INV_PANEL_PAD
        private const val FIXED_OVERHEAD = OUTER_PAD + BOTTOM_GAP + INV_PANEL_H + INV_PANEL_PAD

        // Scroll speed: pixels per mouse-wheel notch
        const val SCROLL_PIXELS_PER_NOTCH = 12f
    }

    /** Number of page-row bands visible simultaneously (computed from screenHeight). */
    val scrollRowsVisible: Int = run {
        // FIXED_OVERHEAD is 4 + 10 + 85 + 4 = 103 px. Adding PAGE_GAP accounts for n rows needing
        // only n − 1 gaps: a 480 px screen leaves 377, and 381 / 105 gives 3 rows. Short screens
        // still get 1 row, so totalH can exceed screenHeight and overlayY can go negative.
        val available = screenHeight - FIXED_OVERHEAD
        // Each additional visible page-row adds PAGE_BG_H + PAGE_GAP (105 px)
        ((available + PAGE_GAP) / (PAGE_BG_H + PAGE_GAP)).coerceIn(1, PAGE_ROWS_COUNT)
    }

    /** Pixel height of the scrollable viewport (= scrollRowsVisible * PAGE_BG_H + (scrollRowsVisible - 1) * PAGE_GAP). */
    val scrollViewportH: Int = scrollRowsVisible * PAGE_BG_H + (scrollRowsVisible - 1) * PAGE_GAP

    // ── Derived overlay dimensions ───────────────────────────────────────────

    /** Total overlay height (only changes when screen height changes or resize). */
    val totalH: Int = (OUTER_PAD + scrollViewportH + BOTTOM_GAP + INV_PANEL_H + INV_PANEL_PAD)

    /** Screen-space of overlay. */
    val overlayX: Int = (screenWidth - TOTAL_W) / 2
    /**
     * With 3 rows, totalH is 4 + 311 + 10 + 85 + 4 = 414, so a 480 px screen gives overlayY = (480
     * − 414) / 2 = 33.
     */
    val overlayY: Int = (screenHeight - totalH) / 2

    /** Height of the upper background (page area + scrollbar). */
    val upperBgH: Int = OUTER_PAD + scrollViewportH + BOTTOM_GAP

    // ── Grid / scroll-area geometry ──────────────────────────────────────────

    /** Left edge of the scrollable grid in screen coordinates. */
    val gridX: Int = overlayX + OUTER_PAD
    /** Top edge of the scrollable grid. */
    val gridY: Int = overlayY + OUTER_PAD

    // ── Scrollbar geometry ───────────────────────────────────────────────────

    val scrollBarX: Int = gridX + GRID_W + SCROLLBAR_PAD
    /**
     * The scrollbar spans only the viewport, aligned with the top of the grid.
     */
    val scrollBarY: Int = gridY
    val scrollBarH: Int get() = scrollViewportH

    // ── Player inventory panel geometry ──────────────────────────────────────

    /** Y-coordinate of the dark player-inventory bar. */
    val bottomY: Int = overlayY + upperBgH - PLAYER_Y_INSET

    /** Left edge of the player item grid. */
    val playerMainItemsX: Int = overlayX + (TOTAL_W - INV_W) / 2  // centred horizontally in the overlay

    /** Top edge of the player *main* (27-slot) section items. */
    val playerMainItemsY: Int = bottomY + INV_LABEL_H  // below the inventory label row

    /** Top edge of the player *hotbar* section items. */
    val playerHotbarItemsY: Int = playerMainItemsY + INV_MAIN_H + INV_HOTBAR_GAP

    /** Player section panel x/w (snug for main + hotbar). */
    val playerPanelX: Int = playerMainItemsX - INV_PANEL_PAD
    val playerPanelW: Int = INV_W + INV_PANEL_PAD * 2

    // ── Page geometry ────────────────────────────────────────────────────────

    /** Pixel X of the left edge of page slot 0 on horizontal row [0..2]. */
    fun pageOriginX(pageIdx: Int): Int {
        // Pages fill rows of three from left to right, so page index 7 is column 1, row 2.
        val col = pageIdx % PAGES_PER_ROW
        return gridX + col * (PAGE_BG_W + PAGE_GAP)
    }

    /**
     * Screen-Y of the top edge of a page background (before this page row scrolls off).
     * [scroll] is the pixel scroll offset into the scroll content.
     * Returns value ≤ gridY when above the viewport.
     */
    fun pageOriginY(pageIdx: Int, scroll: Float): Int {
        val row  = pageIdx / PAGES_PER_ROW          // 0..3
        val yAbs = row * (PAGE_BG_H + PAGE_GAP)     // absolute offset in scroll content
        // toInt truncates toward zero, so row 1 at scroll 50.5 gives gridY + 54. The result may
        // lie above gridY or below the viewport when the row is scrolled out of view.
        return gridY + (yAbs - scroll).toInt()
    }

    /** Screen-X of the top-left corner of a page's first item slot. */
    fun pageSlotOriginX(pageIdx: Int): Int = pageOriginX(pageIdx)

    /** Screen-Y of the top-left corner of a page's first item slot (below the label). */
    fun pageSlotOriginY(pageIdx: Int, scroll: Float): Int =
        pageOriginY(pageIdx, scroll) + PAGE_LABEL_H + PAGE_LABEL_GAP

    /**
     * Returns true if the page background is at least partially visible within
     * the scrollable viewport.
     */
    fun isPageVisible(pageIdx: Int, scroll: Float): Boolean {
        val py = pageOriginY(pageIdx, scroll)
        // Comparisons are strict, so a page whose edge merely touches the viewport counts as
        // hidden.
        return py + PAGE_BG_H > gridY && py < gridY + scrollViewportH
    }

    /** Returns the page index under the given screen coordinate, or null. */
    fun hitTestPage(mouseX: Int, mouseY: Int, scroll: Float): Int? {
        if (mouseX < gridX || mouseX >= gridX + GRID_W) return null
        // Points outside the viewport return null first, so scrolled-out parts of pages can't be
        // hit. Gaps between pages also return null.
        if (mouseY < gridY || mouseY >= gridY + scrollViewportH) return null
        // Index 9 is the only page on the last row.
        for (i in 0 until PAGE_COUNT) {
            val px = pageOriginX(i)
            val py = pageOriginY(i, scroll)
            if (mouseX >= px && mouseX < px + PAGE_BG_W &&
                mouseY >= py && mouseY < py + PAGE_BG_H) return i
        }
        return null
    }

    // ── Scroll helpers ───────────────────────────────────────────────────────

    fun maxScroll(): Float = Math.max(0f, (GRID_CONTENT_H - scrollViewportH).toFloat())

    /**
     * Returns the scroll offset that best centres the row containing [pageIdx]
     * in the viewport.
     */
    fun scrollForPage(pageIdx: Int): Float {
        // With 3 rows (viewport 311), page index 7 is row 2 with rowTop 210, and 210 − 105 = 105,
        // which equals maxScroll. Row 0 gives a negative value that is clamped to 0.
        val row = pageIdx / PAGES_PER_ROW
        val rowTop = row * (PAGE_BG_H + PAGE_GAP).toFloat()
        val centred = rowTop - (scrollViewportH - PAGE_BG_H) / 2f
        return centred.coerceIn(0f, maxScroll())
    }

    /** Height of the scroll-knob, proportional to visible fraction of content. */
    fun scrollKnobH(): Int {
        val ratio = scrollViewportH.toFloat() / GRID_CONTENT_H.toFloat()
        // The knob scales the viewport by its share of the content: with 3 rows, 311 × 311/416 ≈
        // 232 px. It is never smaller than 12 px.
        return (scrollViewportH * ratio).toInt().coerceAtLeast(12)
    }

    /** Y screen-coord of the scroll-knob top. */
    fun scrollKnobY(scroll: Float): Int {
        val max = maxScroll()
        // When everything fits, maxScroll is 0; this avoids dividing by it and keeps the knob at
        // the top.
        if (max <= 0f) return scrollBarY
        val frac = scroll / max
        // frac runs from 0 to 1, which moves the knob from scrollBarY down to the bottom of the
        // track minus the knob height.
        return scrollBarY + ((scrollViewportH - scrollKnobH()) * frac).toInt()
    }
}
