/*
 * Walks each item in a stack's container once and builds four independent totals. Auction and
 * shard values are added whenever their caches have an entry. Buy and sell totals depend on the
 * display mode read from ConfigManager, which resolvePrice maps to a single source or to
 * PriceResolver's fallback order.
 */
package dev.opmod.market

import dev.opmod.config.ConfigManager
import dev.opmod.config.categories.PriceDisplayMode
import dev.opmod.config.categories.PriceSource
import dev.opmod.features.shards.ShardCache
import dev.opmod.market.abc.SwAbcPriceFetcher
import dev.opmod.util.IWAbilityUtil
import dev.opmod.util.ItemKey

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_7923
import net.minecraft.class_9288
import net.minecraft.class_9334

/**
 * Berechnet den Gesamtwert aller Items in einem Shulker basierend auf Markt-,
 * Shard- und Auktionshaus-Preisen. Respektiert den konfigurierten Display-Modus.
 *
 * Pro Item:
 * - AH-Preis (30-Tage-Schnitt, sonst letzter Verkaufspreis) wird zum AH-Wert addiert
 * - Shard-Rate wird zum Shard-Wert addiert
 * - Markt/ABC-Preis je nach Display-Modus nur, wenn kein AH-Preis existiert
 *   und das Item weder CustomModelData noch eine IW-Ability hat
 */
@Environment(EnvType.CLIENT)
object ShulkerValueCalculator {

    fun calculate(stack: class_1799): ShulkerValue {
        // A stack without this component yields all-zero totals, never null.
        val container = stack.method_58694(class_9334.field_49622) as? class_9288
            ?: return ShulkerValue(0.0, 0.0, 0.0, 0.0)

        // The mode is read once per call, so every item in one shulker is priced under the same
        // mode.
        val mode = ConfigManager.get().handel.markt.displayMode

        var totalBuy = 0.0
        var totalSell = 0.0
        var totalShard = 0.0
        var totalAuction = 0.0

        for (item in container.method_59714()) {
            // The uppercased registry path is the key for market and ABC lookups; for example,
            // diamond_block becomes DIAMOND_BLOCK.
            val key = class_7923.field_41178.method_10221(item.method_7909()).method_12832().uppercase()

            // AH-Preis
            val auctionKey = AuctionKeyResolver.resolve(item)
            val auctionItem = auctionKey?.let { AuctionCache.get(it) }
            // avg30d wins when present; a null key or a cache miss leaves ahPrice null, which
            // later opens the market path.
            val ahPrice = auctionItem?.avg30d ?: auctionItem?.lastSellPrice
            if (ahPrice != null) {
                // The price is multiplied by item.method_7947(), e.g. 150 × 3 gives 450.0.
                totalAuction += (ahPrice * item.method_7947()).toDouble()
            }

            // Shard-Rate
            val shardItem = ShardCache.get(ItemKey.of(item))
            if (shardItem != null) {
                // The shard rate is added regardless of the auction price, so one item can count
                // toward both totals.
                totalShard += shardItem.rate * item.method_7947()
            }

            // Custom-Items und IW-Abilities erhalten keinen Markt/ABC-Preis
            val hasCustomModel = item.method_58694(class_9334.field_49637) != null
            val hasIwAbility = IWAbilityUtil.hasAbility(item)

            // Markt/ABC-Preis
            if (ahPrice == null && !hasCustomModel && !hasIwAbility) {
                val price = resolvePrice(key, mode)
                if (price != null) {
                    // Non-positive prices are skipped, so an entry with only a sell price still
                    // adds to the sell total.
                    if (price.hasBuy) totalBuy += price.buyPrice * item.method_7947()
                    if (price.hasSell) totalSell += price.sellPrice * item.method_7947()
                }
            }
        }

        return ShulkerValue(totalBuy, totalSell, totalShard, totalAuction)
    }

    /**
     * MARKET_ONLY and ABC_ONLY use one source without fallback; BOTH is priced like
     * MARKET_FALLBACK here.
     */
    private fun resolvePrice(key: String, mode: PriceDisplayMode): ResolvedPrice? = when (mode) {
        PriceDisplayMode.MARKET_ONLY -> MarketCache.getPrice(key)?.let {
            ResolvedPrice("Markt", "market", it.buyPrice, it.sellPrice, "$")
        }
        PriceDisplayMode.MARKET_FALLBACK, PriceDisplayMode.BOTH ->
            PriceResolver.resolve(key, PriceSource.MARKET)
        PriceDisplayMode.ABC_FALLBACK ->
            PriceResolver.resolve(key, PriceSource.ABC)
        PriceDisplayMode.ABC_ONLY -> SwAbcPriceFetcher.getPrice(key)?.let {
            ResolvedPrice("ABC", "abc", it.buyPrice, it.sellPrice, "$")
        }
    }
}
