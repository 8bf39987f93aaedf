package dev.opmod.repo

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback
import net.minecraft.class_1799
import net.minecraft.class_2509
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_9334

/**
 * Fügt Tooltip-Zeilen in den Item-Tooltip ein, wenn das gehoverte Item bereits
 * im Repo gespeichert ist. Zeigt `§aIm Repo` an oder einen Hinweis zum Erfassen.
 *
 * Der Internalname wird aus dem bereinigten Namen und dem Fingerprint gebildet
 * und direkt für den Lookup verwendet.
 */
@Environment(EnvType.CLIENT)
object RepoTooltipInjector {

    /** Ergebnis-Cache: SNBT des gecachten ItemStacks → Internalname. */
    private var cachedSnbt: String? = null
    /**
     * This is a single-entry cache. Alternating between two stacks recomputes the name on every
     * call.
     */
    private var cachedInternalname: String? = null

    fun register() {
        // currentlyHoveredStack is set before the early returns, so it is cleared on empty stacks
        // and still updated while the repo is not loaded.
        ItemTooltipCallback.EVENT.register { stack, _, _, lines ->
            currentlyHoveredStack = if (stack.method_7960()) null else stack

            if (stack.method_7960()) return@register
            if (!ItemRepoManager.isLoaded()) return@register

            // ── Einen Internalname aus dem Fingerprint ableiten ──────────────
            // encodeStart() erzeugt einen NBT-Baum – daher cachen wir das
            // Ergebnis, solange der gleiche Stack gehovered wird.
            val internalname = resolveInternalname(stack) ?: return@register

            if (ItemRepoManager.isCaptured(internalname)) {
                lines.add(class_2561.method_43470("§aIm Repo"))
            } else {
                lines.add(class_2561.method_43470("§7Nicht erfasst  §8[J]"))
            }
        }
    }

    /**
     * Berechnet oder liest aus dem Cache den Repo-Internalname für einen Stack.
     * Das Ergebnis ist `null`, wenn keine Verbindung besteht oder der Stack nicht kodiert werden kann.
     */
    private fun resolveInternalname(stack: class_1799): String? {
        // With no value here no tooltip line is added.
        val registries = class_310.method_1551().method_1562()
            ?.method_29091() ?: return null

        // This must mirror RepoItemFactory.from exactly, or the hash differs and the lookup
        // misses.
        val clean = stack.method_7972().also { s ->
            s.method_7939(1)
            s.method_57379(class_9334.field_49629, 0)
        }

        // A failed encoding yields null instead of throwing, so the tooltip is still shown, just
        // without a repo line.
        val encoded = class_1799.field_24671
            .encodeStart(registries.method_57093(class_2509.field_11560), clean)
            .result()
            .orElse(null)
            ?: return null

        // The cache is keyed on the SNBT, so encoding still runs on every call. Only the cleanup
        // and fingerprint are skipped.
        val snbt = encoded.toString()

        // Cache-Treffer
        if (snbt == cachedSnbt) return cachedInternalname

        val safeName = clean.method_7964().string
            .replace(Regex("[^a-zA-Z0-9]"), "_")
            .replace(Regex("_+"), "_")
            .trimEnd('_')
            .uppercase()

        val hash = ItemFingerprint.compute(snbt)
        val internalname = "${safeName}_${hash}"

        // In Cache schreiben
        cachedSnbt = snbt
        cachedInternalname = internalname

        return internalname
    }

    /** Aktuell gehoverter Stack. */
    var currentlyHoveredStack: class_1799? = null
}
