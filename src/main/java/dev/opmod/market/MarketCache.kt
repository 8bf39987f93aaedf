/*
 * Stores MarketPrice values in a concurrent map keyed by the uppercased item id, so "diamond" and
 * "DIAMOND" share one entry. put returns the value it replaced.
 */
package dev.opmod.market

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import java.util.concurrent.ConcurrentHashMap

@Environment(EnvType.CLIENT)
object MarketCache {
    private val CACHE = ConcurrentHashMap<String, MarketPrice>()

    fun put(itemId: String, price: MarketPrice): MarketPrice? {
        return CACHE.put(itemId.uppercase(), price)
    }

    fun getPrice(itemId: String): MarketPrice? {
        return CACHE[itemId.uppercase()]
    }

    fun clear() {
        CACHE.clear()
    }

    fun size(): Int {
        return CACHE.size
    }
}
