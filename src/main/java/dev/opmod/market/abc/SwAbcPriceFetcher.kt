/*
 * Keeps a local cache of price files from a GitHub repository and serves lookups from it.
 * fetchAsync first loads whatever is in the cache, then on a virtual thread asks the GitHub API
 * for the branch's latest commit SHA and compares it with the stored one. Only when they differ
 * does it download the branch ZIP, copy the category JSON files into the items directory, delete
 * local files that are gone remotely, and reparse. Readers call getPrice or hasPrice at any time,
 * and both see the whole map from the last successful parse.
 */
package dev.opmod.market.abc

import com.google.gson.JsonParser
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import org.slf4j.LoggerFactory
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.time.Duration
import java.util.zip.ZipInputStream

/**
 * Synchronises price data from the sw_abc_prices repository.
 *
 * Strategy:
 *  1. Load cached items (no network)
 *  2. In background: fetch latest commit SHA via GitHub API
 *     - If SHA changed → download full repo as ZIP, extract only the categorys/ files, overwrite cache
 */
@Environment(EnvType.CLIENT)
object SwAbcPriceFetcher {

    private val LOGGER = LoggerFactory.getLogger("SwAbcPriceFetcher")

    private const val OWNER   = "example-owner"
    private const val REPO    = "sw_abc_prices"
    private const val BRANCH  = "main"
    private const val SHA_URL = "https://api.github.com/repos/$OWNER/$REPO/commits/$BRANCH"
    private const val ZIP_URL = "https://github.com/$OWNER/$REPO/archive/refs/heads/$BRANCH.zip"

    /**
     * Cache layout is opmod/sw-abc-prices under the loader config directory, holding the JSON
     * files in items and the last synced commit SHA in commit.sha.
     */
    private val cacheDir  = FabricLoader.getInstance().configDir.resolve("opmod").resolve("sw-abc-prices")
    private val itemsDir  = cacheDir.resolve("items")
    private val shaFile   = cacheDir.resolve("commit.sha")

    private val http = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(10))
        .followRedirects(HttpClient.Redirect.ALWAYS)
        .build()

    /**
     * Replaced as a whole by each parse rather than mutated, so readers on other threads see
     * either the old map or the new one.
     */
    @Volatile private var prices: Map<String, SwAbcPriceEntry> = emptyMap()
    /**
     * Set after both steps have run, even if either failed, so true means loading finished, not
     * that prices exist.
     */
    @Volatile var isLoaded = false
        private set

    /**
     * Keys are upper-cased during parsing, so "iron_ore" and "IRON_ORE" find the same entry.
     */
    fun getPrice(materialId: String): SwAbcPriceEntry? =
        prices[materialId.uppercase()]

    fun hasPrice(materialId: String): Boolean =
        materialId.uppercase() in prices

    // ── Entry point ───────────────────────────────────────────────────────────

    fun fetchAsync() {
        // Runs on the calling thread before the worker starts, so a failure here throws to the
        // caller and no background work begins.
        Files.createDirectories(itemsDir)
        Thread.ofVirtual().name("opmod-sw-abc-updater").start {
            // Step 1 – load from local cache
            try {
                prices   = parseAllItems()
                LOGGER.info("[OPMOD ABC] {} Preise aus Cache geladen", prices.size)
            } catch (e: Exception) {
                LOGGER.error("[OPMOD ABC] Cache-Load fehlgeschlagen", e)
            }

            // Step 2 – check GitHub for a newer commit
            try {
                // Only reparses when files actually changed, so an unchanged or unreachable
                // repository keeps the cache map from step 1.
                val changed = synchronize()
                if (changed) {
                    prices = parseAllItems()
                    LOGGER.info("[OPMOD ABC] {} Preise nach Update geladen", prices.size)
                }
            } catch (e: Exception) {
                LOGGER.warn("[OPMOD ABC] Update-Check fehlgeschlagen: {}", e.message)
            }

            isLoaded = true
        }
    }

    // ── Sync logic ────────────────────────────────────────────────────────────

    /** Returns true if the category files were refreshed from the repository. */
    private fun synchronize(): Boolean {
        // No SHA means no way to compare, so the cached files stay as they are.
        val latestSha = fetchLatestSha() ?: return false
        // A missing SHA file counts as no cached commit, so any SHA fetched from GitHub leads to a
        // download.
        val cachedSha = if (Files.exists(shaFile)) Files.readString(shaFile).trim() else ""

        if (latestSha == cachedSha) {
            LOGGER.info("[OPMOD ABC] Kein Update – SHA unverändert")
            return false
        }

        // The SHA is written only after extraction returns, so if the download throws, the old SHA
        // stays and the next start retries.
        downloadAndExtract()
        Files.writeString(shaFile, latestSha)
        return true
    }

    private fun fetchLatestSha(): String? {
        return try {
            val req = HttpRequest.newBuilder()
                .uri(URI.create(SHA_URL))
                .header("User-Agent", "OPMOD/1.0")
                .header("Accept", "application/vnd.github.sha")
                .GET()
                .build()
            val resp = http.send(req, HttpResponse.BodyHandlers.ofString())
            // The sha media type makes GitHub return the bare commit hash as the body, which is
            // then trimmed of its trailing newline.
            if (resp.statusCode() == 200) resp.body().trim()
            else { LOGGER.warn("[OPMOD ABC] SHA-Abfrage HTTP {}", resp.statusCode()); null }
        } catch (e: Exception) {
            LOGGER.warn("[OPMOD ABC] SHA-Abfrage fehlgeschlagen: {}", e.message)
            null
        }
    }

    private fun downloadAndExtract() {
        LOGGER.info("[OPMOD ABC] Lade aktualisierte Preise herunter …")

        val req = HttpRequest.newBuilder()
            .uri(URI.create(ZIP_URL))
            .header("User-Agent", "OPMOD/1.0")
            .GET()
            .build()

        val resp = http.send(req, HttpResponse.BodyHandlers.ofInputStream())
        // An error answer holds no archive: throwing keeps the cached files and the old SHA.
        if (resp.statusCode() != 200) { resp.body().close(); throw java.io.IOException("Download HTTP ${resp.statusCode()}") }
        // GitHub archives nest everything under a repo-branch folder, so
        // "sw_abc_prices-main/categorys/ores.json" becomes the file name "ores.json".
        val zipPrefix = "$REPO-$BRANCH/categorys/"
        val remoteFiles = mutableSetOf<String>()

        ZipInputStream(resp.body().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory && entry.name.startsWith(zipPrefix) && entry.name.endsWith(".json")) {
                    val filename = entry.name.removePrefix(zipPrefix)
                    if (filename.isNotBlank()) {
                        val target = itemsDir.resolve(filename).normalize()
                        // skip entries that would land outside the cache directory
                        if (target.startsWith(itemsDir.normalize())) {
                            // Reads only the bytes of the current entry from the ZIP stream, not
                            // the rest of the archive.
                            Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING)
                            remoteFiles.add(filename)
                        }
                    }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }

        // remove local files that no longer exist in the repository
        Files.list(itemsDir).use { stream ->
            stream.filter { it.fileName.toString().endsWith(".json") }
                  .filter { it.fileName.toString() !in remoteFiles }
                  .forEach { orphan ->
                      Files.deleteIfExists(orphan)
                      LOGGER.info("[OPMOD ABC] Veraltete Datei entfernt: {}", orphan.fileName)
                  }
        }

        // The orphan pass runs only after the whole archive was read, so an exception during
        // extraction leaves earlier local files in place.
        LOGGER.info("[OPMOD ABC] {} Kategorie-Dateien synchronisiert", remoteFiles.size)
    }

    // ── Parsing ───────────────────────────────────────────────────────────────

    private fun parseAllItems(): Map<String, SwAbcPriceEntry> {
        // The cache directory is absent before the first fetch, which yields an empty map rather
        // than an error.
        if (!Files.exists(itemsDir)) return emptyMap()

        val result = mutableMapOf<String, SwAbcPriceEntry>()
        // Duplicate ids across files are resolved by whichever file is read last, and Files.list
        // gives no order.
        Files.list(itemsDir).use { stream ->
            stream.filter { it.toString().endsWith(".json") }
                  .forEach { path ->
                      try {
                          JsonParser.parseString(Files.readString(path))
                              .asJsonArray.forEach { el ->
                                  val obj = el.asJsonObject
                                  // A return at forEach skips only this element, so entries
                                  // missing id, buy_price or sell_price are dropped while the rest
                                  // of the file still loads.
                                  val id  = obj.get("id")?.asString?.uppercase() ?: return@forEach
                                  val buy = obj.get("buy_price")?.asDouble  ?: return@forEach
                                  val sell= obj.get("sell_price")?.asDouble ?: return@forEach
                                  result[id] = SwAbcPriceEntry(id, buy, sell)
                              }
                      } catch (e: Exception) {
                          // A malformed file is logged and skipped, but entries it produced before
                          // the error stay in the result.
                          LOGGER.warn("[OPMOD ABC] Parse-Fehler in {}: {}", path.fileName, e.message)
                      }
                  }
        }
        return result
    }
}
