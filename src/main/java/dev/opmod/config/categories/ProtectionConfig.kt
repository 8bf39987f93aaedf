/*
 * Holds the on/off switches for the client's protection features. Each feature is one Boolean that
 * the MoulConfig annotations show as a toggle in the config screen, and each is marked @Expose for
 * Gson storage.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class ProtectionConfig {

    /**
     * Defaults to false, so blocking the offhand is opt-in, while the three protections below
     * start enabled.
     */
    @Expose
    @ConfigOption(name = "Offhand Blocker", desc = "Blockiert das Platzieren/Interagieren mit der Offhand")
    @ConfigEditorBoolean
    @JvmField var enableOffhandBlocker = false

    @Expose
    @ConfigOption(name = "Sign Protection", desc = "Schaltet die erneute /sign-Bestätigung an/aus")
    @ConfigEditorBoolean
    @JvmField var signProtection = true

    @Expose
    @ConfigOption(name = "Rename Protection", desc = "Schaltet die erneute /rename-Bestätigung an/aus")
    @ConfigEditorBoolean
    @JvmField var renameProtection = true

    @Expose
    @ConfigOption(name = "Link Protection", desc = "Blockiert das Senden von Links")
    @ConfigEditorBoolean
    @JvmField var linkProtection = true
}
