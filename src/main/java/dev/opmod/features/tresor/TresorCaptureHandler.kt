/*
 * Mirrors a paged 54-slot container into a scrollable overlay. When the container opens,
 * onTresorInit reads the page number from the item name in slot 49, snapshots slots 0–44 into
 * TresorOverlayState, scrolls to that page and calls repositionSlots. navigateToPage stores a
 * pendingTarget and clicks back or forward. Each later init clicks one more step until currentPage
 * equals the target, then clears it. onEcInit only snapshots the first rows*9 slots. Slot
 * positions are written through SlotAccessor relative to the screen origin, and hidden slots are
 * parked at -9999.
 */
package dev.opmod.features.tresor

import dev.opmod.features.tresor.TresorLayout.Companion.SLOT_SIZE
import dev.opmod.mixin.client.tresorOverlay.SlotAccessor

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1703
import net.minecraft.class_1713
import net.minecraft.class_1799
import net.minecraft.class_310

/**
 * Intercepts the vanilla Tresor / EC inventory screens to capture their contents
 * and reposition the underlying Slot objects so they appear inside the OPMod overlay.
 *
 * Repositioned slots are inset by 1 px on both axes.
 */
@Environment(EnvType.CLIENT)
object TresorCaptureHandler {

    // Navigation button slot indices in the 54-slot Tresor screen
    const val SLOT_BACK    = 48
    const val SLOT_PAGE    = 49
    const val SLOT_FORWARD = 50

    /**
     * 1 px inset added to both coordinates of every repositioned slot.
     */
    private const val SLOT_OFFSET = 1

    // ── Init: Tresor screen opened ────────────────────────────────────────────

    @JvmStatic
    fun onTresorInit(
        handler: class_1703,
        layout: TresorLayout,
        screenX: Int,
        screenY: Int
    ) {
        // With fewer than 54 slots, the screen lacks the navigation row, so it returns before any
        // overlay state is touched.
        if (handler.field_7761.size < 54) return

        val pageItem = handler.method_7611(SLOT_PAGE).method_7677()
        val pageText = pageItem.method_7964().string
        // If the name holds no "Seite <n>", init stops here, leaving currentPage, stored pages and
        // scroll unchanged.
        val pageNum  = extractPageNumber(pageText) ?: return

        TresorOverlayState.currentPage = pageNum

        val stacks = (0 until 45).map { i ->
            if (i < handler.field_7761.size) handler.method_7611(i).method_7677().method_7972()
            else class_1799.field_8037
        }
        // Pages are stored under their 1-based number, while the layout calls below take the
        // zero-based index pageNum - 1.
        TresorOverlayState.storePage(pageNum, stacks)

        // Example with 2 visible rows (viewport 206 px): page 5 is index 4 and lies in row 1, so
        // rowTop is 105. Centred, that gives 105 - (206 - 101) / 2 = 52.5, which is within
        // maxScroll 416 - 206 = 210.
        val idealScroll  = layout.scrollForPage(pageNum - 1)
        TresorOverlayState.scrollOffset = idealScroll.coerceIn(0f, layout.maxScroll())

        repositionSlots(handler, layout, TresorOverlayState.scrollOffset, screenX, screenY)

        // While a target is pending, each page load moves exactly one page toward it. The click is
        // queued through the client's execute instead of being sent inside this init call.
        val target = TresorOverlayState.pendingTarget
        if (target != null && target != pageNum) {
            val btn = if (target > pageNum) SLOT_FORWARD else SLOT_BACK
            if (btn < handler.field_7761.size) {
                class_310.method_1551().execute {
                    val client = class_310.method_1551()
                    client.field_1761?.method_2906(
                        handler.field_7763, btn, 0,
                        class_1713.field_7790, client.field_1724
                    )
                }
            }
        } else {
            // Once the target page is reached, or when there is none, clearing the target ends the
            // chain of automatic clicks.
            TresorOverlayState.pendingTarget = null
        }
    }

    // ── Init: EC screen opened ────────────────────────────────────────────────

    @JvmStatic
    fun onEcInit(handler: class_1703, rows: Int) {
        // If there are too few slots for the requested rows, ecStacks keeps its previous value.
        if (handler.field_7761.size < rows * 9) return
        TresorOverlayState.ecStacks = (0 until rows * 9).map { i ->
            handler.method_7611(i).method_7677().method_7972()
        }
    }

    // ── Programmatic navigation ───────────────────────────────────────────────

    @JvmStatic
    fun navigateToPage(handler: class_1703, targetPage: Int) {
        // Both navigation slot indices must exist before a click is sent.
        if (SLOT_FORWARD >= handler.field_7761.size || SLOT_BACK >= handler.field_7761.size) return
        val current = TresorOverlayState.currentPage
        if (targetPage == current) return
        // The target is recorded before the click so that the next onTresorInit keeps stepping
        // until currentPage matches it.
        TresorOverlayState.pendingTarget = targetPage
        val btn = if (targetPage > current) SLOT_FORWARD else SLOT_BACK
        val client = class_310.method_1551()
        client.field_1761?.method_2906(
            handler.field_7763, btn, 0,
            class_1713.field_7790, client.field_1724
        )
    }

    // ── Slot repositioning ────────────────────────────────────────────────────

    /**
     * Repositions the handler's slots to match the overlay layout, relative to
     * the screen origin and inset by [SLOT_OFFSET]. Slots outside the viewport
     * and the navigation row are moved off-screen.
     */
    @JvmStatic
    fun repositionSlots(
        handler: class_1703,
        layout: TresorLayout,
        scroll: Float,
        screenX: Int,
        screenY: Int
    ) {
        val slots = handler.field_7761
        if (slots.isEmpty()) return

        // currentPage is 1-based, while the page origins take a zero-based index. For example,
        // page 4 gives index 3, which is column 0, row 1.
        val activeIdx = TresorOverlayState.currentPage - 1
        val ox = layout.pageSlotOriginX(activeIdx)
        val oy = layout.pageSlotOriginY(activeIdx, scroll)
        val vpTop = layout.gridY
        val vpBot = layout.gridY + layout.scrollViewportH

        // Active section (slots 0–44)
        for (i in 0 until minOf(45, slots.size)) {
            val slot = slots[i] as SlotAccessor
            val sx = ox + (i % 9) * SLOT_SIZE
            val sy = oy + (i / 9) * SLOT_SIZE
            val sTop = sy
            val sBot = sy + SLOT_SIZE
            // A slot is culled only when it lies wholly above or below the viewport. For example,
            // with vpTop 100, a slot at sy 85 has sBot 103, so it stays placed.
            if (sBot <= vpTop || sTop >= vpBot) {
                slot.setX(-9999); slot.setY(-9999)
            } else {
                // Slot coordinates are relative to the screen origin, so screenX and screenY are
                // subtracted from the overlay's screen coordinates.
                slot.setX(sx - screenX + SLOT_OFFSET)
                slot.setY(sy - screenY + SLOT_OFFSET)
            }
        }

        // Hide nav buttons (slots 45–53)
        for (i in 45 until minOf(54, slots.size)) {
            val slot = slots[i] as SlotAccessor
            slot.setX(-9999); slot.setY(-9999)
        }

        // Player inventory (last 36 slots)
        val base  = slots.size - 36
        // The last 36 slots are the player inventory: 27 main slots, then 9 hotbar slots. With 90
        // slots, base is 54 and hbase is 81.
        val hbase = slots.size - 9

        // This guard skips containers with too few slots to hold a player inventory.
        if (base >= 0) {
            for (i in 0 until 27) {
                val idx = base + i
                if (idx >= slots.size) break
                val slot = slots[idx] as SlotAccessor
                slot.setX(layout.playerMainItemsX + (i % 9) * SLOT_SIZE - screenX + SLOT_OFFSET)
                slot.setY(layout.playerMainItemsY + (i / 9) * SLOT_SIZE - screenY + SLOT_OFFSET)
            }
        }
        if (hbase >= 0) {
            for (i in 0 until 9) {
                val idx = hbase + i
                if (idx >= slots.size) break
                val slot = slots[idx] as SlotAccessor
                slot.setX(layout.playerMainItemsX + i * SLOT_SIZE - screenX + SLOT_OFFSET)
                slot.setY(layout.playerHotbarItemsY - screenY + SLOT_OFFSET)
            }
        }
    }

    // ── Page-number extraction ────────────────────────────────────────────────

    private fun extractPageNumber(raw: String): Int? {
        val clean = raw.replace(Regex("§."), "").trim()
        // Color codes (§ plus one character) are stripped first, so "§6Seite 3" yields 3.
        val m = Regex("Seite (\\d+)").find(clean)
        return if (m != null) m.groupValues[1].toIntOrNull() else null
    }
}
