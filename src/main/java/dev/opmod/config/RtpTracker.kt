package dev.opmod.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dev.opmod.util.ServerDetector

import java.io.File

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

/**
 * Tracks RTP (Random Teleport) usage per world and rotates through farm worlds.
 *
 * - RTP cooldown: 5 minutes per world.
 * - RTP timestamps, farm & nether index, and last visited world are persisted to opmod_rtp.json.
 * - Farm index: Farm-1 → Farm-2 → … → Farm-12 → Farm-1 (wraps around).
 * - Nether index: Nether-1 → Nether-2 → Nether-1 (wraps around).
 * - [onClientTick] processes the RTP cancel-detection window and detects server changes.
 * - [cancelWindow] aborts the cancel-detection window and drops the stored timestamp for its world.
 * - When the cancel-detection window expires without being cancelled, the RTP
 *   timestamp is saved automatically.
 * - [lastVisitedType] records the category (FARM, NETHER, or END) of the most recent world.
 * - [lastVisitedIndex] records the farm/nether number of the most recent world.
 */
@Environment(EnvType.CLIENT)
object RtpTracker {
    @Environment(EnvType.CLIENT)
    enum class WorldType { FARM, NETHER, END }

    private val gson = Gson()
    /**
     * The file sits in the Fabric config directory and holds every persisted field below in a
     * single JSON object.
     */
    private val file = File(FabricLoader.getInstance().configDir.toFile(), "opmod_rtp.json")

    private const val COOLDOWN_MS = 300_000L // 5 minutes

    private val rtpTimestamps = mutableMapOf<String, Long>()

    // Persisted index state
    private var lastFarmIndex   = 0
    private var lastNetherIndex = 0
    /** The farm number (1–12) of the last visited farm world. Defaults to 1. */
    var lastVisitedFarm   = 1; private set
    /** The nether number (1–2) of the last visited nether world. Defaults to 1. */
    var lastVisitedNether = 1; private set
    /** The type of the most recently visited dimension category. Defaults to FARM. */
    var lastVisitedType: WorldType = WorldType.FARM; private set
    /** The farm/nether number of the most recently visited world. */
    var lastVisitedIndex: Int = 1; private set

    // Server tracking state
    private var cachedServer = ""

    // Cancel-detection window
    private var cancelWindowEndsAt   = 0L
    private var cancelWindowWorldKey = ""
    private var cancelWindowActive   = false

    /**
     * Runs once, on first access to the object, so the indices and timestamps are restored before
     * any caller reads them.
     */
    init {
        load()
    }

    private fun load() {
        if (!file.exists()) return
        // A malformed file leaves the defaults in place, or keeps whatever fields were read before
        // the failure.
        runCatching {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            // Gson reads untyped JSON numbers as Double, which is why every numeric field below is
            // cast through Double. An empty file yields null and leaves the defaults.
            val raw: Map<String, Any> = gson.fromJson(file.readText(), type) ?: return
            @Suppress("UNCHECKED_CAST")
            (raw["rtp"] as? Map<String, Double>)?.forEach { (k, v) -> rtpTimestamps[k] = v.toLong() }
            // 0 is allowed here because 0 means the next farm command gives farm-1.
            lastFarmIndex      = (raw["lastFarmIndex"]      as? Double)?.toInt()?.coerceIn(0, 12) ?: 0
            lastVisitedFarm    = (raw["lastVisitedFarm"]    as? Double)?.toInt()?.coerceIn(1, 12) ?: 1
            lastNetherIndex    = (raw["lastNetherIndex"]    as? Double)?.toInt()?.coerceIn(0, 2)  ?: 0
            lastVisitedNether  = (raw["lastVisitedNether"]  as? Double)?.toInt()?.coerceIn(1, 2)  ?: 1
            lastVisitedType    = (raw["lastVisitedType"]    as? String)
                ?.let { runCatching { WorldType.valueOf(it) }.getOrNull() } ?: WorldType.FARM
            // This is only floored, since it may hold either a farm or a nether number.
            lastVisitedIndex   = (raw["lastVisitedIndex"]   as? Double)?.toInt()?.coerceAtLeast(1) ?: 1
        }
    }

    private fun save() {
        runCatching {
            file.writeText(gson.toJson(mapOf(
                "rtp"              to rtpTimestamps,
                "lastFarmIndex"    to lastFarmIndex,
                "lastVisitedFarm"  to lastVisitedFarm,
                "lastNetherIndex"  to lastNetherIndex,
                "lastVisitedNether" to lastVisitedNether,
                "lastVisitedType"  to lastVisitedType.name,
                "lastVisitedIndex" to lastVisitedIndex
            )))
        }
    }

    // ── Tick handler ───────────────────────────────────────────────────────────

    /**
     * Handles: server-change detection and cancel-window processing.
     */
    fun onClientTick() {
        // Expiry is checked every tick, so the timestamp is saved even when no caller queries the
        // window.
        if (cancelWindowActive) isInCancelWindow()  // processes expiry / auto-saves RTP

        val current = ServerDetector.getCurrentServer()
        // An "unknown" result is ignored, so cachedServer keeps the last real server for
        // currentWorldKey to fall back on.
        if (current != cachedServer && current != "unknown") {
            cachedServer = current
            val upper = current.uppercase()
            // For example, "Farmwelt 8" yields 8. The match is case-insensitive because the name
            // is uppercased first.
            val farm = Regex("FARMWELT\\s*(\\d+)").find(upper)?.groupValues?.get(1)?.toIntOrNull()
            if (farm != null) recordFarmVisit(farm)
            val nether = Regex("NETHER\\s*(\\d+)").find(upper)?.groupValues?.get(1)?.toIntOrNull()
            if (nether != null) recordNetherVisit(nether)
        }
    }

    // ── Visit recording (called when the current server changes) ──────────────

    fun recordFarmVisit(num: Int) {
        // The raw number is stored unclamped. A visit to 15 makes the next farm (15 % 12) + 1 = 4.
        lastFarmIndex    = num
        lastVisitedFarm  = num.coerceIn(1, 12)
        lastVisitedType  = WorldType.FARM
        lastVisitedIndex = lastVisitedFarm
        save()
    }

    fun recordNetherVisit(num: Int) {
        lastNetherIndex    = num
        lastVisitedNether  = num.coerceIn(1, 2)
        lastVisitedType    = WorldType.NETHER
        lastVisitedIndex   = lastVisitedNether
        save()
    }

    /**
     * Returns the server suffix string for the most recently visited world,
     * e.g. "farm-8", "nether-1", or "end-1".
     */
    fun lastVisitedSuffix(): String = when (lastVisitedType) {
        WorldType.FARM   -> "farm-$lastVisitedIndex"
        WorldType.NETHER -> "nether-$lastVisitedIndex"
        WorldType.END    -> "end-$lastVisitedIndex"
    }

    /** Returns the full TP command for the most recently visited world, e.g. `"server farm-4"`. */
    fun lastVisitedCommand(): String = "server ${lastVisitedSuffix()}"

    /** Returns a human-readable label for the most recently visited world, e.g. "Farm 2", "Nether 1", "End". */
    fun lastVisitedLabel(): String = when (lastVisitedType) {
        WorldType.FARM   -> "Farm $lastVisitedIndex"
        WorldType.NETHER -> "Nether $lastVisitedIndex"
        WorldType.END    -> "End"
    }

    // ── Cancel-detection window ───────────────────────────────────────────────

    /**
     * Opens (or resets) the cancel window for [seconds] seconds.
     * If no cancel occurs before the window expires, the RTP timestamp is
     * saved automatically inside [isInCancelWindow].
     */
    fun updateCancelWindow(seconds: Int) {
        val now = System.currentTimeMillis()
        // The Long multiply keeps large second counts from overflowing Int.
        cancelWindowEndsAt = now + seconds * 1_000L
        // Calling this again only pushes the deadline back. The world key captured at first
        // opening is kept.
        if (!cancelWindowActive) {
            cancelWindowWorldKey = currentWorldKey()
            cancelWindowActive   = true
        }
    }

    /**
     * Closes the cancel window and removes the stored timestamp for its world.
     */
    fun cancelWindow() {
        // Drops any timestamp already stored for that world. Nothing is saved when no window is
        // open.
        if (cancelWindowActive && cancelWindowWorldKey.isNotEmpty()) {
            rtpTimestamps.remove(cancelWindowWorldKey)
            save()
        }
        cancelWindowEndsAt   = 0L
        cancelWindowWorldKey = ""
        cancelWindowActive   = false
    }

    fun isInCancelWindow(): Boolean {
        // An end time of 0 means no window is open.
        if (cancelWindowEndsAt == 0L) return false
        if (System.currentTimeMillis() >= cancelWindowEndsAt) {
            // The cooldown is counted from the end of the window, not from when it opened.
            rtpTimestamps[cancelWindowWorldKey] = System.currentTimeMillis()
            save()
            cancelWindowEndsAt   = 0L
            cancelWindowWorldKey = ""
            cancelWindowActive   = false
            return false
        }
        return true
    }

    // ── World key ──────────────────────────────────────────────────────────────

    fun currentWorldKey(): String {
        // Falls back to the last known server while the detector reports "unknown".
        val server = ServerDetector.getCurrentServer().let { if (it == "unknown") cachedServer else it }
        val upper  = server.uppercase()
        val farm   = Regex("FARMWELT\\s*(\\d+)").find(upper)?.groupValues?.get(1)
        val nether = Regex("NETHER\\s*(\\d+)").find(upper)?.groupValues?.get(1)
        // The farm pattern is checked first, so a name matching both gives a farm key. Examples
        // are "farm8", "nether1", or the lowercased server name.
        return when {
            farm   != null -> "farm$farm"
            nether != null -> "nether$nether"
            else           -> upper.lowercase()
        }
    }

    // ── Cooldown ──────────────────────────────────────────────────────────────

    fun isOnCooldown(): Boolean {
        val ts = rtpTimestamps[currentWorldKey()] ?: return false
        // For example, an RTP 60 s ago gives 60_000 < 300_000, so the world is still on cooldown.
        return System.currentTimeMillis() - ts < COOLDOWN_MS
    }

    /**
     * Stays true after the cooldown has elapsed, until the entry is removed.
     */
    fun hasUsedRtpInCurrentWorld(): Boolean = rtpTimestamps.containsKey(currentWorldKey())

    fun remainingCooldownMs(): Long {
        val ts = rtpTimestamps[currentWorldKey()] ?: return 0L
        // For example, 60 s elapsed leaves 240_000 ms. The result is 0 once the cooldown has
        // passed or when no RTP is stored.
        return (COOLDOWN_MS - (System.currentTimeMillis() - ts)).coerceAtLeast(0L)
    }

    fun resetCurrentWorld() {
        rtpTimestamps.remove(currentWorldKey())
        save()
    }

    // ── Farm index ────────────────────────────────────────────────────────────

    /** Advances the index and returns the next farm server path (e.g. `"server farm-1"`). */
    fun nextFarmCommand(): String {
        // For example, 0 → 1, 5 → 6, and 12 → 1.
        lastFarmIndex = (lastFarmIndex % 12) + 1
        save()
        return "server farm-$lastFarmIndex"
    }

    /** Returns the index that [nextFarmCommand] would produce, without consuming it. */
    fun peekNextFarmIndex(): Int = (lastFarmIndex % 12) + 1

    /** Overrides the starting index (1–12); applied before the first [nextFarmCommand] call. */
    fun setStartingFarmIndex(index: Int) {
        // Out-of-range values are ignored. Setting 4 makes the next command farm-5. The change is
        // not saved until the next advance.
        if (index in 1..12) lastFarmIndex = index
    }

    // ── Nether index ──────────────────────────────────────────────────────────

    /** Advances the index and returns the next nether server path (e.g. `"server nether-1"`). */
    fun nextNetherCommand(): String {
        // For example, 0 → 1, 1 → 2, and 2 → 1.
        lastNetherIndex = (lastNetherIndex % 2) + 1
        save()
        return "server nether-$lastNetherIndex"
    }

    /** Returns the index that [nextNetherCommand] would produce, without consuming it. */
    fun peekNextNetherIndex(): Int = (lastNetherIndex % 2) + 1

    /** Overrides the starting index (1–2); applied before the first [nextNetherCommand] call. */
    fun setStartingNetherIndex(index: Int) {
        // Out-of-range values are ignored, and the change is not saved until the next advance.
        if (index in 1..2) lastNetherIndex = index
    }
}
