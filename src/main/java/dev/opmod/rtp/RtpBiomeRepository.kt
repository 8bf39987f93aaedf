/*
 * Reads the cached biomes JSON and builds an ItemSelectorData.Biome from each entry of its "farm"
 * and "nether" arrays. It then hands both lists to ItemSelectorData.applyRepoData in one call.
 * When the file is absent, both lists come out empty or anything throws, nothing is applied and
 * the data already in ItemSelectorData stays. Missing optional fields get defaults, and item names
 * resolve through the item registry.
 */
package dev.opmod.rtp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dev.opmod.repo.OpsItemRepository
import java.nio.file.Files
import java.nio.file.Path
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.slf4j.LoggerFactory

/**
 * Loads the RTP biome definitions (farm + nether lists) from the cached
 * repository JSON and hands them to [ItemSelectorData].
 *
 * Items are looked up in the item registry under the "minecraft" namespace.
 */
@Environment(EnvType.CLIENT)
object RtpBiomeRepository {

    private val LOGGER = LoggerFactory.getLogger("RtpBiomeRepository")

    fun reload() {
        val file: Path = OpsItemRepository.rtpBiomesFile
        if (!Files.exists(file)) {
            LOGGER.info("[OPMOD RTP] biomes.json noch nicht im Cache, benutze Fallback-Daten")
            return
        }
        try {
            val root = JsonParser.parseString(Files.readString(file)).asJsonObject
            // A missing array gives an empty list, but a single entry lacking id, label, material
            // or command throws, and the catch below drops the whole reload.
            val farm = root.getAsJsonArray("farm")?.map { it.asJsonObject.toBiome() }.orEmpty()
            val nether = root.getAsJsonArray("nether")?.map { it.asJsonObject.toBiome() }.orEmpty()
            if (farm.isEmpty() && nether.isEmpty()) {
                LOGGER.warn("[OPMOD RTP] biomes.json enthält keine Einträge, behalte Fallback")
                return
            }
            ItemSelectorData.applyRepoData(farm, nether)
            LOGGER.info(
                "[OPMOD RTP] {} Farm-, {} Nether-Biome aus Repo geladen",
                farm.size,
                nether.size
            )
        } catch (e: Exception) {
            LOGGER.warn("[OPMOD RTP] Parse-Fehler in biomes.json: {}", e.message)
        }
    }

    private fun JsonObject.toBiome(): ItemSelectorData.Biome {
        val id = get("id").asInt
        val label = get("label").asString
        val material = get("material").asString
        val stack = resolveStack(material)
        val color = parseHexColor(get("labelColor")?.asString)
        val command = get("command").asString
        // An unknown name makes valueOf throw, and runCatching turns that into null. BLOCK then
        // applies, as it does when the field is absent.
        val mode = get("renderMode")?.asString?.let {
            runCatching { ItemSelectorData.RenderMode.valueOf(it) }.getOrNull()
        } ?: ItemSelectorData.RenderMode.BLOCK
        val isPinned = get("isPinned")?.asBoolean ?: false
        val price = get("price")?.asInt ?: 0
        return ItemSelectorData.Biome(
            id = id,
            label = label,
            stack = stack,
            labelColor = color,
            command = command,
            renderMode = mode,
            isPinned = isPinned,
            price = price,
        )
    }

    private fun resolveStack(material: String): class_1799 {
        // Names are lowercased, so "OAK_LOG" looks up minecraft:oak_log.
        val id = class_2960.method_60655("minecraft", material.lowercase())
        val item: class_1792 = class_7923.field_41178.method_63535(id)
        // An id not in the registry comes back as the registry's default item, so that result is
        // swapped for the barrier stack.
        if (item == class_1802.field_8162) {
            LOGGER.warn("[OPMOD RTP] Unbekanntes Item '{}', benutze BARRIER", material)
            return class_1799(class_1802.field_8077)
        }
        return class_1799(item)
    }

    private fun parseHexColor(hex: String?): Int {
        val clean = hex?.removePrefix("#") ?: "FFFFFF"
        return try {
            // Alpha is forced opaque, so "#55FF55" gives 0xFF55FF55 and a missing color gives
            // white. Text that is not hex, or eight digits that overflow Int, also falls back to
            // opaque white.
            0xFF000000.toInt() or clean.toInt(16)
        } catch (e: NumberFormatException) {
            0xFFFFFFFF.toInt()
        }
    }
}
