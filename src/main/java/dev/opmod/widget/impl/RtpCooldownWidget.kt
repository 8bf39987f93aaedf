/*
 * Shows a one-line countdown until the next random teleport, taken from RtpTracker and formatted
 * as minutes and seconds. Render rebuilds the text at most every 250 ms and caches it along with
 * its pixel width, which the width getter reports. When nothing is cached, edit mode draws a fixed
 * placeholder so the widget can still be dragged.
 */
package dev.opmod.widget.impl

import dev.opmod.config.ConfigManager
import dev.opmod.config.RtpTracker
import dev.opmod.util.ServerDetector
import dev.opmod.widget.AbstractWidget
import dev.opmod.widget.WidgetEditScreen
import dev.opmod.widget.WidgetManager

import io.github.notenoughupdates.moulconfig.platform.MoulConfigPlatform

import java.util.Locale

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_5250

/**
 * Draggable widget that shows the RTP cooldown countdown.
 *
 * Visibility logic:
 *  - Visible only on servers whose name contains "farm" or "nether".
 *  - When the player is ON cooldown: always visible.
 *  - When the cooldown has expired: visible only if `hideWhenReady` is false.
 *
 * Edit mode: falls back to a placeholder text so the position can be dragged freely.
 *
 * Text format ("RTP: MM:SS"):
 *  - Label "RTP: " in GRAY.
 *  - Timer in RED (> 10 s) / GREEN (≤ 10 s).
 *  - When ready: "RTP: BEREIT" in GREEN.
 */
@Environment(EnvType.CLIENT)
class RtpCooldownWidget : AbstractWidget("rtp_cooldown") {

    override val displayName: String = "RTP Cooldown"
    /**
     * Null when the cooldown is over and the ready text is hidden; render then draws nothing
     * outside edit mode.
     */
    private var cachedText: class_5250? = null
    /**
     * Pixel width from the last rebuild that produced text; it keeps its old value while
     * cachedText is null.
     */
    private var cachedWidth = 80
    /**
     * Starting at zero makes the first render rebuild immediately.
     */
    private var lastRebuildMs = 0L

    companion object {
        const val PADDING = 4
        const val LINE_H  = 12
    }

    init {
        x     = 0.166
        y     = 0.271
        scale = 1.0f
    }

    // -- visibility --------------------------------------------------------

    override val isEnabled: Boolean get() =
        ConfigManager.get().jobSystem.rtpMenu.cooldownWidgetEnabled

    override val isVisible: Boolean get() {
        if (!isEnabled) return false
        val isFarmOrNether = ServerDetector.getCurrentServer()
            .lowercase(Locale.ROOT)
            .let { it.contains("farm") || it.contains("nether") }
        if (!isFarmOrNether) return false
        // The server check comes first, so the ready state only matters on servers whose
        // lowercased name contains farm or nether.
        if (!RtpTracker.isOnCooldown() && ConfigManager.get().jobSystem.rtpMenu.hideWhenReady) return false
        return true
    }

    // -- dimensions --------------------------------------------------------

    override val width: Int get() = cachedWidth

    /**
     * One text line plus padding above and below: 12 + 4 * 2 = 20 pixels.
     */
    override val height: Int get() = LINE_H + PADDING * 2

    // -- rendering ---------------------------------------------------------

    override fun render(context: class_332) {
        val now = System.currentTimeMillis()
        // Throttles rebuilding to once per 250 ms; between rebuilds the cached text is drawn
        // unchanged.
        if (now - lastRebuildMs > 250L) {
            rebuild()
            lastRebuildMs = now
        }

        // Falls back to the placeholder only in edit mode; otherwise a null cache ends render
        // without drawing.
        val text = cachedText
            ?: if (WidgetManager.editModeActive) defaultText() else return

        val tr = class_310.method_1551().field_1772
        context.method_27535(tr, text, PADDING, PADDING + 2, 0xFFFFFFFF.toInt())
    }

    override fun resetPosition() {
        x     = 0.166
        y     = 0.271
        scale = 1.0f
    }

    /**
     * Opens the config editor on the first category whose name contains RTP, ignoring case, or on
     * the editor's default category if none matches; nothing opens when no platform instance
     * exists.
     */
    override fun openConfig(screen: WidgetEditScreen) {
        val editor = ConfigManager.createEditor()
        val targetCategory = editor.allCategories.values
            .firstOrNull { it.displayName.toString().contains("RTP", ignoreCase = true) }
        if (targetCategory != null) {
            editor.setSelectedCategory(targetCategory)
        }
        MoulConfigPlatform.instance?.openWrappedScreen(editor)
    }

    // -- text building -----------------------------------------------------

    private fun rebuild() {
        val remaining = RtpTracker.remainingCooldownMs()
        if (remaining <= 0L) {
            // Once the cooldown has run out, the ready text is shown unless hideWhenReady is set,
            // matching the check in isVisible.
            cachedText = if (!ConfigManager.get().jobSystem.rtpMenu.hideWhenReady) readyText() else null
            cachedText?.let { updateWidth(it) }
            return
        }
        // Integer division drops the partial second: 75,400 ms gives 75 s, shown as 01:15, and
        // 10,999 ms gives 10 s, which already takes the ten-second colour.
        val totalSecs = (remaining / 1000L).toInt()
        val mm = totalSecs / 60
        val ss = totalSecs % 60
        cachedText = class_2561.method_43470("RTP: ")
            .method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(String.format("%02d:%02d", mm, ss))
                .method_27692(if (totalSecs <= 10) class_124.field_1060 else class_124.field_1061))
        updateWidth(cachedText!!)
    }

    private fun readyText(): class_5250 =
        class_2561.method_43470("RTP: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470("BEREIT").method_27692(class_124.field_1060))

    private fun defaultText(): class_5250 =
        class_2561.method_43470("RTP: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470("00:00").method_27692(class_124.field_1061))

    /**
     * Adds padding on both sides so the widget box covers the measured text width.
     */
    private fun updateWidth(text: class_5250) {
        cachedWidth = class_310.method_1551().field_1772.method_27525(text) + PADDING * 2
    }

}
