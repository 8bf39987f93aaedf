/*
 * Raises an on-screen AFK warning while AFK messages keep arriving. onAfkMessage is called for
 * each message: it stamps the time and, only when the warning is not already on, sets isAfk, shows
 * the title and plays the sound at once. tick shares that state; it turns the warning off once no
 * message has come for more than 2500 ms. Otherwise it re-shows the title every 40 calls and
 * repeats the sound. Both title and sound read their config flag on every use, so a toggle takes
 * effect without a state reset.
 */
package dev.opmod.features

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_3417

@Environment(EnvType.CLIENT)
object AfkWarning {
    /**
     * Stamp of the latest onAfkMessage call; tick compares against it to end the warning.
     */
    private var lastAfkTime = 0L
    private var lastSoundTime = 0L
    private var isAfk = false
    private var titleTick = 0

    private const val AFK_TIMEOUT_MS = 2500L
    private const val SOUND_INTERVAL_MS = 3000L
    private const val TITLE_REFRESH_TICKS = 40

    fun onAfkMessage() {
        val now = System.currentTimeMillis()
        lastAfkTime = now
        if (!isAfk) {
            isAfk = true
            showTitle()
            lastSoundTime = now
            playSound()
        }
    }

    fun tick() {
        if (!isAfk) return

        val now = System.currentTimeMillis()
        // Strictly greater, so a message exactly 2500 ms old still keeps the warning on. Resetting
        // titleTick makes the next warning count from zero.
        if (now - lastAfkTime > AFK_TIMEOUT_MS) {
            isAfk = false
            titleTick = 0
            return
        }

        val mc = class_310.method_1551() ?: return
        if (mc.field_1724 == null) return

        // Counts tick calls, not milliseconds, so how often the title is re-shown depends on how
        // often tick is called.
        titleTick++
        if (titleTick >= TITLE_REFRESH_TICKS) {
            titleTick = 0
            showTitle()
        }

        // lastSoundTime is set here and on entering, so repeats come at most once every 3000 ms.
        if (now - lastSoundTime >= SOUND_INTERVAL_MS) {
            lastSoundTime = now
            playSound()
        }
    }

    private fun showTitle() {
        if (!ConfigManager.get().jobSystem.afKWarningEnabled) return
        val mc = class_310.method_1551() ?: return
        mc.field_1705.method_34001(5, 60, 10)
        mc.field_1705.method_34004(class_2561.method_43470("§c§k! §cAFK §c§k!"))
    }

    private fun playSound() {
        if (!ConfigManager.get().jobSystem.afKWarningSound) return
        val mc = class_310.method_1551() ?: return
        mc.field_1724?.method_5783(class_3417.field_14622.comp_349(), 0.75f, 1.2f)
    }
}
