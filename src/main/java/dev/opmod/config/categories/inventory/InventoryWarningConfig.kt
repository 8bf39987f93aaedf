/*
 * Stores the full-inventory warning settings: an on switch, a repeat interval in minutes, a mode
 * that decides what counts as full, and an optional sound. InventoryConfig nests it as the
 * "'Voll'-Warnung" subcategory.
 */
package dev.opmod.config.categories.inventory

import com.google.gson.annotations.Expose
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDropdown
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorSlider
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/** Warnt dich, wenn dein Inventar voll ist. */
@Environment(EnvType.CLIENT)
class InventoryWarningConfig {

    @Expose
    @ConfigOption(name = "Aktiviert", desc = "Zeigt eine Warnung, wenn dein Inventar voll ist")
    @ConfigEditorBoolean
    @JvmField
    var enableInvFullWarning: Boolean = true

    /**
     * The slider runs from 1 to 60 in steps of 1, so every whole minute can be chosen. The default
     * 3 is the number of minutes before the warning shows again, per the description.
     */
    @Expose
    @ConfigOption(name = "Warnung Interval (min)", desc = "Zeit nach welcher die Warnung erneut angezeigt wird. (in Minuten)")
    @ConfigEditorSlider(minValue = 1f, maxValue = 60f, minStep = 1f)
    @JvmField
    var invFullWarningInterval: Int = 3

    /**
     * Reordering the values array would change the meaning of indexes already saved.
     */
    @Expose
    @ConfigOption(name = "Warnungs Modus", desc = "Wähle deinen Modus")
    @ConfigEditorDropdown(values = ["Alle Slots voll", "Alle Slots belegt"])
    @JvmField
    var invFullWarningMode: Int = 0 // 0 = Alle Slots voll, 1 = Alle Slots belegt

    @Expose
    @ConfigOption(name = "Warnungs Sound", desc = "Spielt einen Sound, wenn die Warnung auslöst")
    @ConfigEditorBoolean
    @JvmField
    var enableInvFullWarningSound: Boolean = false
}
