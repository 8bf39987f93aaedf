package dev.opmod.repo

import com.google.gson.JsonParser
import dev.opmod.rtp.RtpBiomeRepository
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.time.Duration
import java.util.stream.Collectors
import java.util.zip.ZipInputStream
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_2509
import net.minecraft.class_2522
import net.minecraft.class_2561
import net.minecraft.class_7225
import net.minecraft.class_9285
import net.minecraft.class_9290
import net.minecraft.class_9334
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Environment(EnvType.CLIENT)
object OpsItemRepository {

    private val LOGGER: Logger = LoggerFactory.getLogger("OpsItemRepository")

    private const val OWNER = "example-owner"
    private const val REPO = "OPMOD_REPO"
    private const val BRANCH = "main"

    private val cacheDir: Path = FabricLoader.getInstance().gameDir.resolve("opmod").resolve("item-cache")
    private val itemsDir: Path = cacheDir.resolve("items")
    private val rtpDir: Path = cacheDir.resolve("rtp")
    private val shaFile: Path = cacheDir.resolve("commit.sha")

    private val http: HttpClient = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(10))
        .followRedirects(HttpClient.Redirect.ALWAYS)
        .build()

    @Volatile var itemEntries: List<OpsRepoEntry> = emptyList()
        private set

    @Volatile var items: List<OpsRepoItem> = emptyList()
        private set

    @Volatile var itemStacks: List<class_1799> = emptyList()
        private set

    @Volatile var isLoaded: Boolean = false
        private set

    val rtpBiomesFile: Path get() = rtpDir.resolve("biomes.json")

    fun init() {
        Files.createDirectories(itemsDir)
        Files.createDirectories(rtpDir)
        Thread.ofVirtual().name("opmod-repo-updater").start {
            try {
                items = parseAllItems()
                LOGGER.info("[OPMOD REI] {} Items aus Cache geladen", items.size)
            } catch (e: Exception) {
                LOGGER.error("[OPMOD REI] Cache-Load fehlgeschlagen", e)
            }
            // RTP: lokalen Cache einmal laden
            try { RtpBiomeRepository.reload() } catch (e: Exception) {
                LOGGER.warn("[OPMOD RTP] Initial-Load fehlgeschlagen: {}", e.message)
            }
            try {
                if (synchronize()) {
                    items = parseAllItems()
                    LOGGER.info("[OPMOD REI] {} Items nach Update", items.size)
                    RtpBiomeRepository.reload()
                }
            } catch (e: Exception) {
                LOGGER.warn("[OPMOD REI] Update-Check fehlgeschlagen: {}", e.message)
            }
            isLoaded = true
        }
    }

    fun buildStacks(registries: class_7225.class_7874) {
        var failed = 0

        itemEntries = items.mapNotNull { item ->
            val stack = toStack(item, registries)

            if (stack.method_7960()) {
                failed++
                null
            } else {
                val loreComponent = stack.method_58694(class_9334.field_49632)
                val loreLinesFromNbt = loreComponent?.comp_2400().orEmpty()

                val extraLore = mutableListOf<class_2561>()

                if (item.shardPrice != null || item.alternativeRaritys.isNotEmpty()) {
                    extraLore.add(class_2561.method_43470(""))
                    extraLore.add(
                        class_2561.method_43470("OPMOD")
                            .method_27694 { it.method_10977(class_124.field_1063).method_10978(false) }
                    )

                    if (item.shardPrice != null) {
                        val formatted = "%,d".format(item.shardPrice).replace(',', '.')
                        extraLore.add(
                            class_2561.method_43470("§7Preis: §b$formatted Shards")
                                .method_27694 { it.method_10978(false) }
                        )
                    }

                    if (item.alternativeRaritys.isNotEmpty()) {
                        extraLore.add(
                            class_2561.method_43470("Alternative Seltenheiten:")
                                .method_27694 { it.method_10977(class_124.field_1080).method_10978(false) }
                        )

                        item.alternativeRaritys.forEach { rarity ->
                            extraLore.add(
                                class_2561.method_43470("* ")
                                    .method_27694 { it.method_10977(class_124.field_1063).method_10978(false) }
                                    .method_10852(
                                        class_2561.method_43470(rarity.replace('&', '§'))
                                            .method_27694 { it.method_10978(false) }
                                    )
                            )
                        }
                    }
                }

                val allLoreLines = loreLinesFromNbt + extraLore
                stack.method_57379(class_9334.field_49632, class_9290(allLoreLines))

                val modifiersComponent = stack.method_58694(class_9334.field_49636)
                val modifiersFromNbt = modifiersComponent?.comp_2393() ?: emptyList()
                stack.method_57379(class_9334.field_49636, class_9285(modifiersFromNbt))

                OpsRepoEntry(item = item, stack = stack, loreLines = allLoreLines)
            }
        }

        itemStacks = itemEntries.map { it.stack }
        LOGGER.info("[OPMOD REI] {} Stacks gebaut, {} fehlgeschlagen", itemStacks.size, failed)
    }


    // ── GitHub-Sync ───────────────────────────────────────────────────────────

    private fun synchronize(): Boolean {
        val remoteSha = fetchLatestSha() ?: return false
        val cachedSha = if (Files.exists(shaFile)) Files.readString(shaFile).trim() else ""
        if (remoteSha == cachedSha) return false
        downloadAndSync()
        Files.writeString(shaFile, remoteSha)
        return true
    }

    private fun fetchLatestSha(): String? {
        return try {
            val req = HttpRequest.newBuilder()
                .uri(URI.create("https://api.github.com/repos/$OWNER/$REPO/commits/$BRANCH"))
                .header("User-Agent", "OPMOD/1.0")
                .header("Accept", "application/vnd.github.sha")
                .GET().build()
            val resp = http.send(req, HttpResponse.BodyHandlers.ofString())
            if (resp.statusCode() == 200) resp.body().trim() else null
        } catch (e: Exception) { null }
    }

    /**
     * Holt das aktuelle Repo-Archiv als ZIP in einem einzigen HTTP-Call und synchronisiert
     * sowohl Items als auch RTP-Biome. Verwaiste Dateien werden entfernt.
     */
    private fun downloadAndSync() {
        val req = HttpRequest.newBuilder()
            .uri(URI.create("https://github.com/$OWNER/$REPO/archive/refs/heads/$BRANCH.zip"))
            .header("User-Agent", "OPMOD/1.0")
            .GET().build()
        val resp = http.send(req, HttpResponse.BodyHandlers.ofInputStream())
        // An error answer holds no archive: throwing keeps the cached files and the old SHA.
        if (resp.statusCode() != 200) { resp.body().close(); throw java.io.IOException("Download HTTP ${resp.statusCode()}") }

        // GitHub legt im Zip alles unter "$REPO-$BRANCH/" ab.
        val zipRoot = "$REPO-$BRANCH/"
        val itemsPrefix = zipRoot + "items/"
        val rtpPrefix = zipRoot + "data/rtp/"
        val remoteItemFiles = mutableSetOf<String>()
        val remoteRtpFiles = mutableSetOf<String>()

        ZipInputStream(resp.body().buffered()).use { zin ->
            var entry = zin.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    val name = entry.name
                    when {
                        name.startsWith(itemsPrefix) && name.endsWith(".json") -> {
                            val filename = name.removePrefix(itemsPrefix)
                            val target = resolveInside(itemsDir, filename)
                            if (target != null) {
                                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING)
                                remoteItemFiles.add(filename)
                            } else {
                                LOGGER.warn("[OPMOD REI] Überspringe Zip-Eintrag: {}", name)
                            }
                        }
                        name.startsWith(rtpPrefix) && name.endsWith(".json") -> {
                            val filename = name.removePrefix(rtpPrefix)
                            val target = resolveInside(rtpDir, filename)
                            if (target != null) {
                                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING)
                                remoteRtpFiles.add(filename)
                            } else {
                                LOGGER.warn("[OPMOD RTP] Überspringe Zip-Eintrag: {}", name)
                            }
                        }
                    }
                }
                zin.closeEntry()
                entry = zin.nextEntry
            }
        }

        // Verwaiste Dateien löschen (Items)
        Files.list(itemsDir).use { stream ->
            stream.filter { it.fileName.toString().endsWith(".json") }
                .filter { it.fileName.toString() !in remoteItemFiles }
                .forEach { orphan ->
                    Files.deleteIfExists(orphan)
                    LOGGER.info("[OPMOD REI] Orphan entfernt: {}", orphan.fileName)
                }
        }
        // Verwaiste Dateien löschen (RTP)
        Files.list(rtpDir).use { stream ->
            stream.filter { it.fileName.toString().endsWith(".json") }
                .filter { it.fileName.toString() !in remoteRtpFiles }
                .forEach { orphan ->
                    Files.deleteIfExists(orphan)
                    LOGGER.info("[OPMOD RTP] Orphan entfernt: {}", orphan.fileName)
                }
        }
    }

    private fun resolveInside(base: Path, name: String): Path? {
        val root = base.toAbsolutePath().normalize()
        val target = root.resolve(name).normalize()
        return if (target.startsWith(root) && target != root) target else null
    }

    // ── Parsing ───────────────────────────────────────────────────────────────

    private fun parseAllItems(): List<OpsRepoItem> {
        if (!Files.exists(itemsDir)) return emptyList()
        return Files.list(itemsDir).use { stream ->
            stream.filter { it.toString().endsWith(".json") }
                .map { parseFile(it) }
                .collect(Collectors.toList<OpsRepoItem?>())
                .filterNotNull()
        }
    }

    private fun parseFile(path: Path): OpsRepoItem? {
        return try {
            val content = Files.readString(path)
            val element = JsonParser.parseString(content)

            if (!element.isJsonObject) {
                LOGGER.warn("[OPMOD REI] Überspringe {}: kein JSON-Objekt", path.fileName)
                return null
            }

            val obj = element.asJsonObject

            val altRaritys = obj.get("alternative_raritys")
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?.map { it.asString }
                ?: emptyList()

            OpsRepoItem(
                internalname = obj.get("internalname")?.asString ?: return null,
                displayname = obj.get("displayname")?.asString ?: return null,
                material = obj.get("material")?.asString ?: return null,
                cmd = obj.get("cmd")?.asInt ?: 0,
                nbttag = obj.get("nbttag")?.asString ?: return null,
                alternativeRaritys = altRaritys,
                shardPrice = obj.get("shard_price")?.asInt,
            )
        } catch (e: Exception) {
            LOGGER.warn("[OPMOD REI] Fehler in {}: {}", path.fileName, e.message)
            null
        }
    }

    fun toStack(item: OpsRepoItem, registries: class_7225.class_7874): class_1799 {
        return try {
            val nbt = class_2522.method_67315(item.nbttag)
            class_1799.field_24671
                .parse(registries.method_57093(class_2509.field_11560), nbt)
                .getOrThrow()
        } catch (e: Exception) {
            LOGGER.warn("[OPMOD REI] Stack-Fehler: {}", item.internalname)
            class_1799.field_8037
        }
    }
}
