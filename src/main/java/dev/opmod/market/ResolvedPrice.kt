package dev.opmod.market

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Aufgelöster Preis (Markt oder ABC) für ein Item.
 *
 * @param displayPrefix Anzeigename (z.B. "Markt", "ABC")
 * @param internalId    Interner Bezeichner ("market", "abc")
 * @param buyPrice      Kaufpreis
 * @param sellPrice     Verkaufspreis
 * @param currencySuffix Währungskürzel (z.B. "$" oder " Münzen")
 */
@Environment(EnvType.CLIENT)
data class ResolvedPrice(
    val displayPrefix: String,
    val internalId: String,
    val buyPrice: Double,
    val sellPrice: Double,
    val currencySuffix: String
) {
    /**
     * A zero or negative price counts as missing, so callers leave it out of totals.
     */
    val hasBuy get() = buyPrice > 0.0
    val hasSell get() = sellPrice > 0.0
}
