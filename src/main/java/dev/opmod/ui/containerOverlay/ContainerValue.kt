/*
 * Adds up buy, sell and shard values for a list of stacks and builds per-item breakdown lines. It
 * also counts shulker box contents, scaled by the box count. For each stack, accumulate first
 * tries the auction cache's 30-day average, then a market or ABC price from PriceResolver, and
 * otherwise records only the shard value. Lines with the same key merge by adding count, value and
 * shard value.
 */
package dev.opmod.ui.containerOverlay

import dev.opmod.config.ConfigManager
import dev.opmod.config.categories.PriceDisplayMode
import dev.opmod.config.categories.PriceSource
import dev.opmod.features.shards.ShardCache
import dev.opmod.market.AuctionCache
import dev.opmod.market.AuctionKeyResolver
import dev.opmod.market.PriceResolver
import dev.opmod.util.IWAbilityUtil
import dev.opmod.util.ItemKey
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_7923
import net.minecraft.class_9288
import net.minecraft.class_9334
import java.util.LinkedHashMap

/**
 * Calculates aggregated item values across a list of ItemStacks, handling shards, AH/market prices, and shulker boxes.
 */
@Environment(EnvType.CLIENT)
object ContainerValue {

    /** Calculates total values plus per-item breakdown lines. */
    fun calculate(stacks: List<class_1799>): ValueResult {
        // The LinkedHashMap keeps lines in the order their keys first appear.
        val lines = LinkedHashMap<String, ItemLine>()
        var totalBuy = 0.0; var totalSell = 0.0; var totalShards = 0.0
        for (stack in stacks) {
            val (buy, sell, shards) = accumulate(stack, stack.method_7947(), lines)
            totalBuy += buy; totalSell += sell; totalShards += shards
            // Matching on the registry path suffix catches every shulker box variant.
            val isShulker = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().uppercase().endsWith("SHULKER_BOX")
            if (isShulker) {
                // A box without this component skips only its contents, because the box itself was
                // already counted above.
                val contents: class_9288 = stack.method_58694(class_9334.field_49622) ?: continue
                contents.method_59714().forEach { inner ->
                    val (innerBuy, innerSell, innerShards) = accumulate(inner, inner.method_7947() * stack.method_7947(), lines)
                    totalBuy += innerBuy; totalSell += innerSell; totalShards += innerShards
                }
            }
        }
        return ValueResult(lines, totalBuy, totalSell, totalShards)
    }

    private fun accumulate(
        stack: class_1799, count: Int, lines: LinkedHashMap<String, ItemLine>
    ): Triple<Double, Double, Double> {
        val shards = shardValue(stack, count)

        // 1. AH price (30-day average)
        val ahKey = AuctionKeyResolver.resolve(stack)
        // This is null when there is no auction key, no cache entry or no average.
        val ahPrice = ahKey?.let { AuctionCache.get(it)?.avg30d?.toDouble() }
        if (ahPrice != null) {
            val total = ahPrice * count
            val key = "ah:$ahKey"
            lines.merge(key, ItemLine(stack.method_7964(), count, total, shards, false)) { a, b ->
                ItemLine(a.name, a.count + b.count, a.value + b.value, a.shardValue + b.shardValue, a.isAbc)
            }
            // On the auction path, buy and sell both use the same average, and the line is never
            // flagged as ABC.
            return Triple(total, total, shards)
        }

        // 2. Market fallback
        val itemId = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().uppercase()
            .let { if (it.endsWith("SHULKER_BOX")) "SHULKER_BOX" else it }
        val markt = ConfigManager.get().handel.markt
        // ABC_ONLY and ABC_FALLBACK prefer the ABC source, and every other mode prefers the
        // market.
        val preferredSource = when (markt.displayMode) {
            PriceDisplayMode.ABC_ONLY, PriceDisplayMode.ABC_FALLBACK -> PriceSource.ABC
            else -> PriceSource.MARKET
        }
        // Items carrying this component or an IW ability get no market price
        val isExcludedFromMarket = stack.method_58694(class_9334.field_49637) != null
            || IWAbilityUtil.hasAbility(stack)
        // At this point itemId has every shulker variant collapsed to SHULKER_BOX, so they all
        // share one lookup.
        val price = if (isExcludedFromMarket) null else PriceResolver.resolve(itemId, preferredSource)

        if (price == null) {
            // With no price and no shards, the stack adds nothing and gets no line.
            if (shards > 0) {
                val key = "shard:$itemId"
                lines.merge(key, ItemLine(stack.method_7964(), count, 0.0, shards)) { a, b ->
                    ItemLine(a.name, a.count + b.count, a.value + b.value, a.shardValue + b.shardValue, a.isAbc)
                }
            }
            return Triple(0.0, 0.0, shards)
        }

        val id = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().uppercase()
        // Stacks carrying this component add their display name to the key, so items with the same
        // id but different names stay separate.
        val lineKey = if (stack.method_57826(class_9334.field_49631))
            "${price.internalId}:$id:${stack.method_7964().string}"
        else
            "${price.internalId}:$id"
        // Example: buy 10, sell 8, count 5 give 50 and 40. The line stores only the sell total,
        // 40.
        val totalBuy = price.buyPrice * count
        val totalSell = price.sellPrice * count
        val isAbc = price.internalId == "abc"
        lines.merge(lineKey, ItemLine(stack.method_7964(), count, totalSell, shards, isAbc)) { a, b ->
            ItemLine(a.name, a.count + b.count, a.value + b.value, a.shardValue + b.shardValue, a.isAbc)
        }
        return Triple(totalBuy, totalSell, shards)
    }

    /**
     * The shard value is the cached rate times count, or 0 when the cache has no entry.
     */
    private fun shardValue(stack: class_1799, count: Int): Double =
        ShardCache.get(ItemKey.of(stack))?.let { it.rate * count } ?: 0.0
}
