/*
 * Supplies help-centre buttons that act rather than store values; no field has Expose, so Gson
 * saves nothing here. The refresh button is rate-limited by a timestamp kept in the companion
 * object, shared by every instance, so building a new config object does not reset the cooldown.
 */
package dev.opmod.config.categories

import dev.opmod.features.shards.ShardRateFetcher
import dev.opmod.market.MarketPriceFetcher
import dev.opmod.misc.Notification

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorButton
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import java.net.URI

import kotlin.jvm.JvmField
import kotlin.jvm.Transient
import kotlin.jvm.Volatile

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_156

@Environment(EnvType.CLIENT)
class HilfeZentrumConfig {

    @Transient
    @ConfigOption(name = "APIs neu laden", desc = "Lädt alle API-Daten neu (Marktpreise, Shardkurse)")
    @ConfigEditorButton(buttonText = "Neu laden")
    @JvmField
    var refreshAPIs = Runnable {
        val now = System.currentTimeMillis()
        val elapsed = now - lastResyncTime
        if (elapsed < RESYNC_COOLDOWN_MS) {
            // Example: 15 000 ms after the last refresh, (60 000 − 15 000) / 1000 + 1 = 46 s; the
            // +1 offsets integer truncation so the shown wait never reads 0 s.
            val wait = (RESYNC_COOLDOWN_MS - elapsed) / 1000 + 1
            Notification.send("§cPlease wait §e${wait}s §cbefore refreshing again.")
        } else {
            // Set before the fetches start, so repeat clicks within 60 s hit the cooldown; since
            // it starts at 0, the first press passes.
            lastResyncTime = now
            MarketPriceFetcher.fetchAsync()
            ShardRateFetcher.fetchAsync()
            Notification.send("§aRefreshed API data")
        }
    }

    @Transient
    @ConfigOption(name = "Config Ordner öffnen", desc = "Öffnet den Ordner mit den OPMOD Konfigurationsdateien")
    @ConfigEditorButton(buttonText = "Öffnen")
    @JvmField
    var openConfigFolder = Runnable {
        val configDir = FabricLoader.getInstance().configDir.toFile()
        class_156.method_668().method_672(configDir)
    }

    @Transient
    @ConfigOption(name = "Support", desc = "Tritt dem OPMOD Discord bei, um Hilfe zu erhalten")
    @ConfigEditorButton(buttonText = "Discord")
    @JvmField
    var discordSupport = Runnable {
        class_156.method_668().method_673(URI("https://discord.com/invite/example-invite"))
    }

    companion object {
        @Volatile private var lastResyncTime = 0L
        private const val RESYNC_COOLDOWN_MS = 60_000L
    }
}
