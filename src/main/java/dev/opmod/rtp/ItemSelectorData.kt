/*
 * Holds the biome entries shown in the client's RTP selection screens, split into a farm list and
 * a nether list. Each entry carries a label, a display stack, a colour, a command string and a
 * price. The built-in lists serve until applyRepoData swaps in fetched ones. Favourites exist in
 * two forms: id sets persisted through UserDataConfigManager under two keys, and the mutable
 * favorite flag on each entry. applyFavoriteFlags copies the sets onto the flags, and
 * saveFavorites copies the flags back into storage and the sets. Until loadFavorites runs, both
 * sets are empty, so any flag application clears every favourite.
 */
package dev.opmod.rtp

import com.google.gson.JsonArray
import dev.opmod.config.UserDataConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_1802

/**
 * Statische Daten + Handler für die RTP Item-Zellen-Screens.
 * Lädt Daten initial aus dem Fallback und passt sie nach Repo-Fetch an.
 */
@Environment(EnvType.CLIENT)
object ItemSelectorData {

    // ── Render-Modus ──────────────────────────────────────────────────────────

    enum class RenderMode { BLOCK, FLAT_ITEM }

    // ── Datenklasse ───────────────────────────────────────────────────────────

    data class Biome(
        val id: Int,
        val label: String,
        val stack: class_1799,
        val labelColor: Int,
        val command: String,
        val renderMode: RenderMode = RenderMode.BLOCK,
        var favorite: Boolean = false,
        val isPinned: Boolean = false,
        val price: Int = 0
    )

    // ── Feste Einträge — IDs 0–14 ─────────────────────────────────────────────

    private val defaultBiomes = listOf(
        Biome(0,  "Zufällig",           class_1799(class_1802.field_8634),          0xFFAA88FF.toInt(), "rtp confirm",                            RenderMode.FLAT_ITEM, isPinned = true),
        Biome(1,  "Blasser Garten",     class_1799(class_1802.field_54603),         0xFFD4C9B0.toInt(), "rtp pale_garden confirm",                price = 25000),
        Biome(2,  "Dunkler Wald",       class_1799(class_1802.field_8652),          0xFFD4C9B0.toInt(), "rtp dark_forest confirm",                price = 25000),
        Biome(3,  "Birken-Urwald",      class_1799(class_1802.field_8170),          0xFFE8DDB5.toInt(), "rtp old_growth_birch_forest confirm",    price = 25000),
        Biome(4,  "Kiefern-Urtaiga",    class_1799(class_1802.field_8684),          0xFF6B4226.toInt(), "rtp old_growth_pine_taiga confirm",      price = 25000),
        Biome(5,  "Dschungel",          class_1799(class_1802.field_8125),          0xFF3AE93A.toInt(), "rtp jungle confirm",                     price = 25000),
        Biome(6,  "Kirschberghain",     class_1799(class_1802.field_42692),         0xFFFFAABB.toInt(), "rtp cherry_grove confirm",               price = 50000),
        Biome(7,  "Savanne",            class_1799(class_1802.field_8820),          0xFFD2691E.toInt(), "rtp savanna confirm",                    price = 30000),
        Biome(8,  "Mangrovensumpf",     class_1799(class_1802.field_37512),         0xFF8B2020.toInt(), "rtp mangrove_swamp confirm",             price = 40000),
        Biome(9,  "Wüste",              class_1799(class_1802.field_8858),          0xFFD2B48C.toInt(), "rtp desert confirm",                     price = 25000),
        Biome(10, "Tafelberge",         class_1799(class_1802.field_8260),          0xFFCC5500.toInt(), "rtp badlands confirm",                   price = 50000),
        Biome(11, "Verschneite Ebene",  class_1799(class_1802.field_8246),          0xFFCCEEFF.toInt(), "rtp snowy_plains confirm",               price = 45000),
        Biome(12, "Tiefsee",            class_1799(class_1802.field_43191),         0xFF336699.toInt(), "rtp deep_ocean confirm",                 price = 25000),
        Biome(13, "Warmer Ozean",       class_1799(class_1802.field_8402),          0xFF0099CC.toInt(), "rtp warm_ocean confirm",                 price = 50000),
        Biome(14, "Pilzland",           class_1799(class_1802.field_8682),          0xFF0099CC.toInt(), "rtp mushroom_fields confirm",            price = 250000)
    )

    /**
     * Nether ids start at 100, so they do not overlap the farm ids 0–14. Each list also keeps its
     * favourites in its own set and key.
     */
    private val defaultNetherBiomes = listOf(
        Biome(100, "Zufällig",           class_1799(class_1802.field_8634),            0xFFAA88FF.toInt(), "rtp confirm",                  RenderMode.FLAT_ITEM, isPinned = true),
        Biome(101, "Seelensandtal",      class_1799(class_1802.field_8067),            0xFF6B5A4E.toInt(), "rtp soul_sand_valley confirm", price = 50000),
        Biome(102, "Karmesinwald",       class_1799(class_1802.field_21981),           0xFFCC3333.toInt(), "rtp crimson_forest confirm",   price = 50000),
        Biome(103, "Wirrwald",           class_1799(class_1802.field_21982),           0xFF33BBAA.toInt(), "rtp warped_forest confirm",    price = 50000)
    )

    // ── Aktive Listen (Fallback bis Repo-Fetch abgeschlossen) ─────────────────

    var allBiomes: List<Biome> = defaultBiomes
        /**
         * Only applyRepoData replaces the list. The entry objects are shared, and their favorite
         * flags are changed in place.
         */
        private set

    var allNetherBiomes: List<Biome> = defaultNetherBiomes
        private set

    // ── Favoriten ─────────────────────────────────────────────────────────────

    private const val KEY_FARM_FAVS   = "rtp.favoriteBiomes"
    private const val KEY_NETHER_FAVS = "rtp.favoriteNetherBiomes"

    /**
     * Ids read from storage may name entries absent from the current list. Such ids simply match
     * nothing when flags are applied.
     */
    private var favoriteFarmIds   = emptySet<Int>()
    private var favoriteNetherIds = emptySet<Int>()

    /**
     * Because this is a getter, getInstance is called again on every access.
     */
    private val udm get() = UserDataConfigManager.getInstance()

    fun loadFavorites() {
        // A missing or non-array stored value yields an empty set. Each array element is read as
        // an int, and duplicate ids collapse in the set.
        favoriteFarmIds = udm.getGlobalData(KEY_FARM_FAVS)
            ?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { it.asInt }?.toSet() ?: emptySet()

        favoriteNetherIds = udm.getGlobalData(KEY_NETHER_FAVS)
            ?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { it.asInt }?.toSet() ?: emptySet()

        applyFavoriteFlags()
    }

    private fun applyFavoriteFlags() {
        // Overwrites every flag, so an entry flagged as a favourite whose id is not in the set
        // loses its flag here.
        allBiomes.forEach       { it.favorite = it.id    in favoriteFarmIds }
        allNetherBiomes.forEach { it.favorite = it.id    in favoriteNetherIds }
    }

    /** Wird vom Repo-Fetch aufgerufen um Daten zu ersetzen. Fehlen Einträge → Fallback. */
    fun applyRepoData(farm: List<Biome>, nether: List<Biome>) {
        // An empty fetched list falls back to the built-in one. For example, an empty nether list
        // with a full farm list keeps the four default nether entries.
        allBiomes       = farm.ifEmpty       { defaultBiomes }
        allNetherBiomes = nether.ifEmpty     { defaultNetherBiomes }
        // Re-marks the new entry objects, which arrive with whatever favorite value the caller
        // gave them.
        applyFavoriteFlags()
    }

    private fun saveFavorites() {
        // Pinned entries are excluded, so they are never written even if their flag is set.
        val farmArr   = JsonArray().also { arr -> allBiomes.filter       { it.favorite && !it.isPinned }.forEach { arr.add(it.id) } }
        val netherArr = JsonArray().also { arr -> allNetherBiomes.filter { it.favorite && !it.isPinned }.forEach { arr.add(it.id) } }
        udm.saveGlobalData(KEY_FARM_FAVS,   farmArr)
        udm.saveGlobalData(KEY_NETHER_FAVS, netherArr)
        // Keeps the in-memory sets in step with what was just saved, so a later applyRepoData
        // restores the same favourites.
        favoriteFarmIds   = allBiomes.filter       { it.favorite && !it.isPinned }.map { it.id }.toSet()
        favoriteNetherIds = allNetherBiomes.filter { it.favorite && !it.isPinned }.map { it.id }.toSet()
    }

    /** Favoriten zuerst, angepinnte Einträge immer zuletzt. */
    fun getFavoriteBiomes():    List<Biome> = allBiomes.filter       { it.favorite && !it.isPinned } + allBiomes.filter       { it.isPinned }
    /**
     * Uses the same order as the farm version: unpinned favourites in list order, then every
     * pinned entry whether flagged or not.
     */
    fun getFavoriteNetherBiomes(): List<Biome> = allNetherBiomes.filter { it.favorite && !it.isPinned } + allNetherBiomes.filter { it.isPinned }

    /**
     * An unknown id or a pinned entry changes nothing and saves nothing. Otherwise the flag flips
     * and both lists are written to storage.
     */
    fun toggleFavorite(id: Int) {
        allBiomes.find { it.id == id }?.let {
            if (!it.isPinned) { it.favorite = !it.favorite; saveFavorites() }
        }
    }

    fun toggleNetherFavorite(id: Int) {
        allNetherBiomes.find { it.id == id }?.let {
            if (!it.isPinned) { it.favorite = !it.favorite; saveFavorites() }
        }
    }

    // ── Preis-Formatierung ────────────────────────────────────────────────────

    fun formatPrice(price: Int): String {
        // Zero or negative prices give an empty string, with no currency sign.
        if (price <= 0) return ""
        val s = price.toString()
        return buildString {
            // Inserts a dot before every third digit counted from the right, by working on the
            // reversed digits. For example, 250000 reverses to 000052, becomes 000.052, and
            // reverses back to 250.000, then gets $ appended. 999 gets no dot and becomes 999$.
            s.reversed().forEachIndexed { i, c -> if (i > 0 && i % 3 == 0) append('.'); append(c) }
        }.reversed() + "$"
    }
}
