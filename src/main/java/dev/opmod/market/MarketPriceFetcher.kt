/*
 * Downloads market prices on one background daemon thread and rebuilds MarketCache from the JSON
 * reply. fetchAsync uses an atomic flag to claim the single slot, runs fetch on the executor, and
 * releases the flag when done. fetch parses the text into a JsonObject and passes it to
 * parseAndCache, then clears the MarketTooltip cache. The JSON has three levels: categories, then
 * items, then arrays of orders. shutdown stops the executor and waits briefly for a fetch that is
 * still running.
 */
package dev.opmod.market

import com.google.gson.Gson
import com.google.gson.JsonObject
import dev.opmod.util.HttpClient
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lädt Marktpreise von https://api.opsucht.net/market/prices und cached sie
 * in [MarketCache].
 *
 * Über [fetchAsync] läuft der Abruf auf einem Hintergrund-Thread.
 */
@Environment(EnvType.CLIENT)
object MarketPriceFetcher {

    private const val API_URL = "https://api.opsucht.net/market/prices"

    private val GSON = Gson()

    /**
     * A single worker thread, so fetches never overlap; as a daemon it does not keep the JVM
     * alive.
     */
    private val EXEC: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "opmod-price-fetcher").apply { isDaemon = true }
    }

    /**
     * Set from the moment a call claims a fetch until that fetch ends, whether it succeeds or
     * fails.
     */
    private val IN_FLIGHT = AtomicBoolean(false)

    // ---------------------------------------------------------------------------
    //  Öffentliche API
    // ---------------------------------------------------------------------------

    /**
     * Startet einen asynchronen Abruf (No-Op wenn bereits einer läuft).
     * Nach Abschluss werden die Preise in [MarketCache] gespeichert.
     */
    fun fetchAsync() {
        // A second call while a fetch is pending returns here and is not queued.
        if (!IN_FLIGHT.compareAndSet(false, true)) return
        EXEC.execute {
            try {
                fetch()
            } finally {
                // Runs in finally, so an exception thrown by HttpClient.get cannot leave the flag
                // stuck at true.
                IN_FLIGHT.set(false)
            }
        }
    }

    /**
     * Führt den Abruf synchron aus (auf dem aufrufenden Thread!).
     * Nur intern verwenden oder bei bewusster Nutzung.
     */
    fun fetch() {
        val text = HttpClient.get(API_URL)
        if (text == null) {
            println("[OPMOD] MarketPriceFetcher: Keine Antwort vom Server")
            return
        }
        try {
            val root = GSON.fromJson(text, JsonObject::class.java)
            parseAndCache(root)
            // Reached only after parsing succeeds; a null response or a parse error skips this.
            MarketTooltip.clearCache()   // Tooltip-Cache leeren
        } catch (e: Throwable) {
            println("[OPMOD] MarketPriceFetcher: Parse-Fehler – ${e.message}")
        }
    }

    // ---------------------------------------------------------------------------
    //  Interne Verarbeitung
    // ---------------------------------------------------------------------------

    private fun parseAndCache(root: JsonObject) {
        // Old entries are dropped first, so items missing from the new reply disappear from the
        // cache.
        MarketCache.clear()

        // Category keys are ignored; only item names become cache keys.
        for ((_, categoryEl) in root.entrySet()) {
            val category = categoryEl.asJsonObject
            for ((itemName, itemEl) in category.entrySet()) {
                try {
                    val orders = itemEl.asJsonArray
                    var buyPrice   = 0.0
                    var sellPrice  = 0.0
                    var buyOrders  = 0
                    var sellOrders = 0

                    // A later order of the same side overwrites an earlier one, so BUY 10 then BUY
                    // 12 gives buyPrice 12. If there is no SELL entry, the values stay 0.0 and 0,
                    // and isSellable is false.
                    for (orderEl in orders) {
                        val order = orderEl.asJsonObject
                        val side  = order["orderSide"].asString
                        val price = order["price"].asDouble
                        val active = order["activeOrders"].asInt

                        when {
                            side.equals("BUY",  ignoreCase = true) -> {
                                buyPrice  = price
                                buyOrders = active
                            }
                            side.equals("SELL", ignoreCase = true) -> {
                                sellPrice  = price
                                sellOrders = active
                            }
                        }
                    }

                    MarketCache.put(itemName, MarketPrice(buyPrice, sellPrice, buyOrders, sellOrders))
                } catch (e: Throwable) {
                    println("[OPMOD] MarketPriceFetcher: Parse-Fehler '$itemName' – ${e.message}")
                }
            }
        }
    }

    // ---------------------------------------------------------------------------
    //  Shutdown
    // ---------------------------------------------------------------------------

    @Throws(InterruptedException::class)
    fun shutdown() {
        EXEC.shutdown()
        // Waits up to 5 seconds for a running fetch, then interrupts it.
        if (!EXEC.awaitTermination(5, TimeUnit.SECONDS)) {
            EXEC.shutdownNow()
        }
    }
}
