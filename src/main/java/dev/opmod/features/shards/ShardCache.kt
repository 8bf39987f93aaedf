/*
 * Keeps shard entries in a concurrent map with root-locale upper-cased keys, so "abc" and "ABC"
 * share one entry in any system language.
 */
package dev.opmod.features.shards

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Thread-safe Cache für Shardkurse. Keys werden in Großbuchstaben gespeichert.
 */
@Environment(EnvType.CLIENT)
object ShardCache {

    private val cache = ConcurrentHashMap<String, ShardEntry>()

    /**
     * Returns the live map rather than a copy, so later puts and clears show through it.
     */
    fun getAll(): Map<String, ShardEntry> = cache

    fun put(key: String, entry: ShardEntry) {
        cache[key.uppercase(Locale.ROOT)] = entry
    }

    fun get(key: String): ShardEntry? {
        return cache[key.uppercase(Locale.ROOT)]
    }

    fun clear() {
        cache.clear()
    }

    fun size(): Int = cache.size
}
