package dev.opmod.market

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import java.util.concurrent.atomic.AtomicReference

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

/**
 * Thread-safe container for the auction price cache.
 *
 * GET  : reads from the currently active snapshot map (atomic reference –
 *        never partially updated).
 * SWAP : replaces the snapshot with a fresh, fully-built map atomically.
 *
 * JSON serialisation helpers live here too so the disk I/O contract is in
 * one place.
 */
@Environment(EnvType.CLIENT)
internal object AuctionCache {

    /** Gson instance with HTML-escaping disabled. */
    private val GSON: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Current cache snapshot — never mutated in-place.
     * Use [swap] to replace it atomically from an async callback.
     */
    private val mapRef = AtomicReference<Map<String, AuctionPrice>>(emptyMap())

    /**
     * Volatile so writes from another thread become visible. The pair is not updated together with
     * mapRef, so a reader can briefly see a new map with the old timestamp.
     */
    @Volatile var generatedTimestamp: String? = null
    @Volatile var loadedFromDisk: Boolean = false

    // ── Read ──────────────────────────────────────────────────────────────────
    fun get(key: String): AuctionPrice? = mapRef.get()[key]
    fun size(): Int = mapRef.get().size

    // ── Mutation ──────────────────────────────────────────────────────────────
    fun swap(newMap: Map<String, AuctionPrice>, generated: String?) {
        // The map is published as-is and shared by all readers, so the caller must not modify it
        // afterwards.
        mapRef.set(newMap)
        generatedTimestamp = generated
    }

    // ── Disk persistence ──────────────────────────────────────────────────────
    private val CACHE_FILE: File
        get() = FabricLoader.getInstance()
            .configDir.resolve("opmod/auction_prices.json").toFile()

    /**
     * Loads opmod/auction_prices.json from the config directory, if it
     * exists.  Logs the result to stdout.
     */
    fun loadFromDisk() {
        val file = CACHE_FILE
        // With no file the cache is left unchanged and loadedFromDisk stays false.
        if (!file.exists()) return
        runCatching {
            val root: JsonObject = GSON.fromJson(file.readText(), JsonObject::class.java)
            val generated = root.get("generated")?.takeUnless { it.isJsonNull }?.asString
            // runCatching is inline, so this return exits loadFromDisk with the cache unchanged
            // and nothing logged.
            val items     = root.get("items")?.asJsonObject
                                ?: return

            // Twice the entry count keeps the map below the default 0.75 load factor, so filling
            // it never triggers a rehash.
            val newMap = HashMap<String, AuctionPrice>(items.size() * 2)
            for ((key, el) in items.entrySet()) {
                // A malformed entry is dropped on its own; the remaining items still load.
                runCatching { newMap[key] = parsePrice(el.asJsonObject) }
            }
            swap(newMap, generated)
            // Set only after a complete swap, never on a failed or partial read.
            loadedFromDisk = true
            println("[OPMOD] AuctionCache: ${newMap.size} Items geladen (generated=$generated)")
        }.onFailure { e ->
            println("[OPMOD] AuctionCache fehlgeschlagen – ${e.message}")
        }
    }

    /**
     * Writes [rawItemsJson] + [generated] to [CACHE_FILE].
     */
    fun saveToDisk(rawItemsJson: JsonObject, generated: String?) {
        runCatching {
            val file = CACHE_FILE
            file.parentFile.mkdirs()
            val envelope = JsonObject().apply {
                // loadFromDisk treats an absent "generated" and a JSON null alike.
                addProperty("generated", generated)
                add("items", rawItemsJson)
            }
            // Overwrites the whole file. Failures here and in mkdirs are only logged, never thrown
            // to the caller.
            file.writeText(GSON.toJson(envelope))
            println("[OPMOD] AuctionCache gespeichert (generated=$generated)")
        }.onFailure { e ->
            println("[OPMOD] AuctionCache: Save fehlgeschlagen - ${e.message}")
        }
    }

    // ── Parsing helper ────────────────────────────────────────────────────────
    fun parsePrice(obj: JsonObject): AuctionPrice = AuctionPrice(
        avg30d        = obj.get("avg30d")?.takeUnless { it.isJsonNull }?.asLong,
        lastSellPrice = obj.get("lastSellPrice")?.takeUnless { it.isJsonNull }?.asLong,
        sellCount     = obj.get("sellCount")?.takeUnless { it.isJsonNull }?.asInt,
    )
}
