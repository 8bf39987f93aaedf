/*
 * Stores the RTP menu settings: a hotkey for the custom menu, a switch that replaces the server's
 * /rtp menu, and a collapsible group for the cooldown HUD widget. Accordion id 10 ties the two
 * widget options to their header field, which is @Transient, so Gson skips it and only the exposed
 * fields are stored.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose
import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorKeybind
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import kotlin.jvm.Transient
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
class RtpMenuConfig {

    /**
     * GLFW_KEY_UNKNOWN means no key is bound, so the menu has no hotkey until the player picks
     * one. The annotation default matches the initializer, so a fresh config and the editor's
     * default agree.
     */
    @Expose
    @ConfigOption(name = "Custom Menü Hotkey", desc = "Öffnet das Custom RTP Menü")
    @ConfigEditorKeybind(defaultKey = GLFW.GLFW_KEY_UNKNOWN)
    @JvmField var rtpMenuKeybind: Int = GLFW.GLFW_KEY_UNKNOWN

    @Expose
    @ConfigOption(name = "Server Menü ersetzen", desc = "Das serverseitige /rtp Menü wird durch das OPMOD Menü ersetzt")
    @ConfigEditorBoolean
    @JvmField var replaceServerRtpMenu = true

    // ── Cooldown Widget Accordion ────────────────────────────────────────────

    @Transient @ConfigOption(name = "Cooldown Widget", desc = "")
    @ConfigEditorAccordion(id = 10) @JvmField var cooldownWidgetAccordion = false

    /**
     * §e, §7, §b and §d are Minecraft color codes, and each §7 sets the text back to gray after a
     * highlighted part; the "\n\n" leaves a blank line before the hint.
     */
    @Expose
    @ConfigOption(name = "Cooldown Widget",
        desc = "Zeigt den §everbleibenden RTP Cooldown §7als HUD Widget an." +
               "\n\n§b/opmod hud §7öffnet den §dWidget Editor")
    @ConfigEditorBoolean @ConfigAccordionId(id = 10)
    @JvmField var cooldownWidgetEnabled = false

    @Expose
    @ConfigOption(name = "Ausblenden wenn bereit",
        desc = "Versteckt das Widget, wenn kein aktiver Cooldown vorhanden ist")
    @ConfigEditorBoolean @ConfigAccordionId(id = 10)
    @JvmField var hideWhenReady = true
}
