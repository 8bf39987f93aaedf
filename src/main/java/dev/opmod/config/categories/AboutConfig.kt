/*
 * Builds the About settings page: the Exposed booleans are saved by Gson, while the Transient
 * Runnable fields are never saved and act as actions instead of values. checkForUpdates defaults
 * on and autoUpdate defaults off, and the two are stored as separate flags.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import dev.opmod.config.annotations.ConfigVersionDisplay

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorButton
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156

@Environment(EnvType.CLIENT)
class AboutConfig {

    /**
     * The Runnable body is empty, so running it has no effect; Transient without Expose keeps it
     * out of the saved data.
     */
    @Transient
    @ConfigOption(name = "Version", desc = "Aktuelle OPMOD Version")
    @ConfigVersionDisplay
    @JvmField
    var currentVersion: Runnable = Runnable { }

    @Expose
    @ConfigOption(name = "Check for Updates", desc = "Prüfe automatisch beim Start von Minecraft auf OPMOD Updates und werde benachrichtigt")
    @ConfigEditorBoolean
    @JvmField
    var checkForUpdates = true

    @Expose
    @ConfigOption(name = "Auto Update", desc = "Lade Updates beim Start von Minecraft herunter. (Restart danach erforderlich)")
    @ConfigEditorBoolean
    @JvmField
    var autoUpdate = false

    /**
     * Pressing Join runs this block, which passes the invite string to
     * class_156.method_668().method_670; it is rebuilt with each instance, not read from the file.
     */
    @Transient
    @ConfigOption(name = "Discord Server", desc = "Trete unserem Discord bei!")
    @ConfigEditorButton(buttonText = "Join")
    @JvmField
    var discordLink = Runnable {
        class_156.method_668().method_670("https://discord.com/invite/example-invite")
    }

}
