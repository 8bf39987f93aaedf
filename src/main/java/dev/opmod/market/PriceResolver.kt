/*
 * Picks one price for an item key from MarketCache and SwAbcPriceFetcher. It returns the preferred
 * source's entry, falls back to the other source, and returns null only when neither has a price.
 */
package dev.opmod.market

import dev.opmod.config.categories.PriceSource
import dev.opmod.market.abc.SwAbcPriceFetcher

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Löst Preise auf: Hauptquelle (Markt oder ABC) zuerst,
 * bei Nichtverfügbarkeit Fallback auf die andere Quelle.
 */
@Environment(EnvType.CLIENT)
object PriceResolver {

    /**
     * Both lookups run on every call, so the secondary source is queried even when the primary one
     * hits.
     */
    fun resolve(key: String, primarySource: PriceSource): ResolvedPrice? {
        val marketPrice = MarketCache.getPrice(key)
        val abcPrice    = SwAbcPriceFetcher.getPrice(key)

        return when (primarySource) {
            PriceSource.MARKET -> when {
                // Market results carry "$" and ABC results " Münzen", so callers can tell the
                // winning source from internalId or currencySuffix.
                marketPrice != null -> ResolvedPrice("Markt", "market", marketPrice.buyPrice, marketPrice.sellPrice, "$")
                abcPrice    != null -> ResolvedPrice("ABC",   "abc",    abcPrice.buyPrice,    abcPrice.sellPrice, " Münzen")
                else -> null
            }
            PriceSource.ABC -> when {
                abcPrice    != null -> ResolvedPrice("ABC",   "abc",    abcPrice.buyPrice,    abcPrice.sellPrice, " Münzen")
                marketPrice != null -> ResolvedPrice("Markt", "market", marketPrice.buyPrice, marketPrice.sellPrice, "$")
                else -> null
            }
        }
    }
}
