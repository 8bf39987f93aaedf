package dev.opmod.features.tresor

import kotlin.jvm.JvmStatic

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.minecraft.class_1799

/**
 * Shared mutable state of the Tresor overlay.
 */
@Environment(EnvType.CLIENT)
internal object TresorOverlayState {

    /** Feature toggle for the title detection helpers. */
    private const val FEATURE_ENABLED = false

    /**
     * Size of the pages array and the upper bound of every valid 1-based page number.
     */
    const val PAGE_COUNT = 10

    /** Index 0 = Tresor 1, index 9 = Tresor 10.  null = not yet opened. */
    val pages      : Array<List<class_1799>?> = arrayOfNulls(PAGE_COUNT)

    /** Enderchest contents, or null if not yet opened. */
    var ecStacks    : List<class_1799>? = null

    /** 1-based page number currently fully loaded (1..10). */
    var currentPage  : Int  = 1

    /** 1-based page number the server is currently loading.
     *  null → the "currentPage" is stable. */
    var pendingTarget: Int? = null

    // ── Scroll offset (pixels) ───────────────────────────────────────────────
    var scrollOffset: Float = 0f

    fun storePage(pageNum: Int, stacks: List<class_1799>) {
        // Numbers outside 1..PAGE_COUNT are ignored without error; a valid number replaces the
        // previous list.
        if (pageNum in 1..PAGE_COUNT) pages[pageNum - 1] = stacks
    }

    /**
     * Out-of-range numbers return null, which reads the same as a page that was never opened.
     */
    fun getPage(pageNum: Int): List<class_1799>? =
        if (pageNum in 1..PAGE_COUNT) pages[pageNum - 1] else null

    // ── Detection helpers ────────────────────────────────────────────────────

    /** Feature disabled — no title is ever recognised as the Tresor GUI. */
    @JvmStatic fun isTresorTitle(title: String): Boolean = FEATURE_ENABLED

    /** Feature disabled — no title is ever recognised as an enderchest GUI. */
    @JvmStatic fun isEcTitle(title: String): Boolean    = FEATURE_ENABLED

    // Clean up stale data when the client disconnects from the server.
    fun register() {
        // Clears everything on disconnect so the next server never shows the previous server's
        // pages; the values match the initial defaults.
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            pages.fill(null)
            ecStacks      = null
            currentPage   = 1
            pendingTarget = null
            scrollOffset  = 0f
        }
    }
}
