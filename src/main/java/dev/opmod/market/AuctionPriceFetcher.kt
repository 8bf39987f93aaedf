/*
 * Fetches price data on a daemon thread and replaces AuctionCache only when the response's
 * "generated" timestamp differs from the cached one. The first fetch loads the disk cache, so that
 * the comparison also covers a timestamp from an earlier session. Each entry under "items" is
 * parsed into an AuctionPrice. Then the map is swapped into the cache and the raw JSON is written
 * to disk. Failures are logged and never thrown to the caller.
 */
package dev.opmod.market

import com.google.gson.Gson
import com.google.gson.JsonObject
import dev.opmod.util.HttpClient
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * AuctionPriceFetcher
 *
 * Lädt die vom Worker bereitgestellten Preis-Daten, wenn sich der Zeitstempel geändert hat
 */
@Environment(EnvType.CLIENT)
object AuctionPriceFetcher {

    private val GSON = Gson()
    private var initialized = false
    private const val WORKER_URL = "https://price-worker.example/prices"

    fun fetchAsync() {
        // Every call starts a new thread, and calls are not deduplicated.
        Thread({ fetchPrices() }, "opmod-auction-fetch").apply { isDaemon = true }.start()
    }

    private fun fetchPrices() {
        if (!initialized) {
            AuctionCache.loadFromDisk()
            initialized = true
        }

        val url = WORKER_URL
        if (url.isBlank()) return

        try {
            val body = HttpClient.get(url, connectTimeout = 5_000, readTimeout = 15_000)
                ?: run {
                    println("[OPMOD] AuctionPriceFetcher: Keine Antwort vom Worker")
                    return
                }

            val root = GSON.fromJson(body, JsonObject::class.java)

            // A missing or JSON-null "generated" becomes null, and null never matches below, so
            // such a response always replaces the cache.
            val generated = root.get("generated")
                ?.takeIf { !it.isJsonNull }
                ?.asString

            val itemsObj = root.get("items")?.asJsonObject ?: run {
                println("[OPMOD] AuctionPriceFetcher: Kein 'items'-Objekt in Response")
                return
            }

            // Gleichen Zeitstempel überspringen
            if (generated != null && generated == AuctionCache.generatedTimestamp) return

            val newMap = buildMap(itemsObj)
            AuctionCache.swap(newMap, generated)
            // The raw JSON object is persisted, not the parsed map.
            AuctionCache.saveToDisk(itemsObj, generated)

            println("[OPMOD] AuctionPriceFetcher: ${newMap.size} Items geladen (generated=$generated)")
        } catch (e: Throwable) {
            println("[OPMOD] AuctionPriceFetcher: Fehler – ${e.message}")
        }
    }

    private fun buildMap(itemsObj: JsonObject): Map<String, AuctionPrice> {
        val map = HashMap<String, AuctionPrice>(itemsObj.size() * 2)
        for ((hash, el) in itemsObj.entrySet()) {
            try {
                // A bad entry is logged and skipped, and the remaining entries still load.
                map[hash] = AuctionCache.parsePrice(el.asJsonObject)
            } catch (e: Throwable) {
                println("[OPMOD] AuctionPriceFetcher: Parse-Fehler '$hash' – ${e.message}")
            }
        }
        return map
    }
}
