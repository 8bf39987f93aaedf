/*
 * Loads merchant rates as a JSON array over HTTP GET, turns each element into a ShardEntry and
 * stores it in ShardCache under ItemKey.of of its stack. fetchAsync runs fetch on one daemon
 * thread, and the inFlight flag drops calls made while a fetch is still running. parse empties the
 * cache before refilling it, so readers can briefly see an empty or partial cache. On an HTTP
 * error, or a failure before parsing, the old cache stays untouched.
 */
package dev.opmod.features.shards

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import dev.opmod.util.ItemKey
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_9280
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object ShardRateFetcher {

    private const val API_URL = "https://api.opsucht.net/merchant/rates"

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "opmod-shard-fetcher").apply { isDaemon = true }
    }
    private val inFlight = AtomicBoolean(false)

    private val MODEL_DATA: Pattern = Pattern.compile("custom_model_data=\\{floats:\\s*\\[([\\d.]+)f\\]")
    private val TEXT_DISPLAY: Pattern = Pattern.compile("text:\\s*\"([^\"]+)\"")

    /** Startet den Fetch asynchron; kehrt sofort zurück. */
    fun fetchAsync() {
        // Only the caller that flips the flag from false to true schedules work. The finally block
        // resets the flag even if fetch throws.
        if (!inFlight.compareAndSet(false, true)) return
        executor.execute {
            try {
                fetch()
            } finally {
                inFlight.set(false)
            }
        }
    }

    /** Lädt die Shardkurse synchron und blockiert bis der Fetch fertig ist. */
    fun fetch() {
        // fetch can also be called directly; that path bypasses the inFlight guard.
        var con: HttpURLConnection? = null
        try {
            println("[ShardAPI] Lade Shardkurse...")
            con = (URL(API_URL).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                // Connecting waits up to 10 s, and each read waits up to 15 s.
                connectTimeout = 10_000
                readTimeout = 15_000
            }
            if (con.responseCode != 200) {
                System.err.println("[ShardAPI] HTTP ${con.responseCode}")
                return
            }
            val body = BufferedReader(InputStreamReader(con.inputStream, StandardCharsets.UTF_8)).use { it.readText() }
            // asJsonArray throws on a non-array body before parse clears anything, so the previous
            // rates survive.
            parse(JsonParser.parseString(body).asJsonArray)
            println("[ShardAPI] Geladen: ${ShardCache.size()} Items")
        } catch (e: Exception) {
            System.err.println("[ShardAPI] Fehler: ${e.message}")
        } finally {
            con?.disconnect()
        }
    }

    private fun parse(array: JsonArray) {
        ShardCache.clear()
        array.forEach { el -> runCatching {
            val obj = el.asJsonObject
            val sourceRaw = obj.get("source").asString
            val rate = obj.get("exchangeRate").asDouble
            // A missing base becomes 0.0. A missing source or exchangeRate, a null base or an
            // invalid id throws and skips only that entry.
            val base = obj.get("base")?.asDouble ?: 0.0
            // When two elements give the same key, the later one overwrites the earlier one.
            buildEntry(sourceRaw, rate, base)?.let { ShardCache.put(ItemKey.of(it.itemStack), it) }
        }.onFailure { System.err.println("[ShardAPI] Eintrag übersprungen: ${it.message}") } }
    }

    private fun buildEntry(sourceRaw: String, rate: Double, base: Double): ShardEntry? {
        val bracketIdx = sourceRaw.indexOf('[')
        if (bracketIdx >= 0) {
            // Bracketed sources without a non-blank quoted text return null and are skipped
            // without a log line.
            val displayName = findFirstGroup(TEXT_DISPLAY, sourceRaw)?.takeIf { it.isNotBlank() } ?: return null
            // The key is the part before '[' after the first ':', so "minecraft:paper[...]" gives
            // "PAPER". With no ':', the whole prefix is kept.
            val marketKey = sourceRaw.substring(0, bracketIdx).substringAfter(':').uppercase(Locale.ROOT)
            // "custom_model_data={floats:[12.0f]}" yields 12.0f. A missing or unparsable value
            // falls back to 0f.
            val modelFloat = findFirstGroup(MODEL_DATA, sourceRaw)?.toFloatOrNull() ?: 0f
            val stack = class_1799(class_1802.field_8407).also {
                it.method_57379(
                    class_9334.field_49637,
                    class_9280(listOf(modelFloat), emptyList(), emptyList(), emptyList())
                )
            }
            return ShardEntry(displayName, marketKey, rate, base, stack)
        } else {
            // A lookup that returns the field_8162 item is replaced by field_8077.
            val item: class_1792 = class_7923.field_41178.method_63535(class_2960.method_60654(sourceRaw))
                .takeIf { it != class_1802.field_8162 }
                ?: class_1802.field_8077
            // Each underscore part is capitalised, so "blue_shard" becomes "Blue Shard". A
            // namespaced "minecraft:blue_shard" becomes "Minecraft:blue Shard".
            val displayName = sourceRaw.split("_").joinToString(" ") { s ->
                s.replaceFirstChar { it.uppercaseChar() }
            }
            return ShardEntry(displayName, sourceRaw.uppercase(Locale.ROOT), rate, base, class_1799(item))
        }
    }

    private fun findFirstGroup(pattern: Pattern, input: String): String? {
        val m = pattern.matcher(input)
        // Returns capture group 1 of the first match only.
        return if (m.find()) m.group(1) else null
    }
}
