/*
 * Lists the five price display choices; toString returns the colour-coded label, which is the text
 * the dropdown shows.
 */
package dev.opmod.config.categories

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class PriceDisplayMode(val label: String) {
    MARKET_FALLBACK("§eMarkt §7priorisieren"),
    ABC_FALLBACK("§aSW ABC §7priorisieren"),
    MARKET_ONLY("Nur §eMarkt"),
    ABC_ONLY("Nur §aSW ABC"),
    BOTH("§dBeide§7 anzeigen");

    override fun toString(): String = label
}
