/*
 * Each sort mode builds an ItemLine comparator that ranks either by price or by the name text, and
 * next() cycles through the modes.
 */
package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class SortMode(val label: String) {
    PRICE_DESC("Absteigend"),
    PRICE_ASC("Aufsteigend"),
    NAME_ASC("Name A-Z");

    /**
     * NAME_ASC wraps back to PRICE_DESC because the incremented ordinal is taken modulo the entry
     * count.
     */
    fun next(): SortMode = entries[(ordinal + 1) % entries.size]

    fun comparator(valueMode: ValueMode): Comparator<ItemLine> = when (this) {
        // The price modes read shardValue under SHARDS and value otherwise, so the chosen
        // ValueMode switches which number is compared.
        PRICE_DESC -> compareByDescending { if (valueMode == ValueMode.SHARDS) it.shardValue else it.value }
        PRICE_ASC -> compareBy { if (valueMode == ValueMode.SHARDS) it.shardValue else it.value }
        NAME_ASC -> compareBy { it.name.string }
    }
}
