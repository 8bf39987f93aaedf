/*
 * Stores the two switches for the compact inventory summary, calculated speed and total inventory
 * value, both on by default. InventoryConfig nests it as the "Anzeige Links" subcategory.
 */
package dev.opmod.config.categories.inventory

import com.google.gson.annotations.Expose
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/** Berechneter Speed und Inventarwert in der Inventar-Übersicht. */
@Environment(EnvType.CLIENT)
class InventoryDisplayConfig {

    @Expose
    @ConfigOption(name = "Berechneter Speed", desc = "Berechnet deinen Speed (%) korrekt")
    @ConfigEditorBoolean
    @JvmField
    var inventorySpeedDisplay: Boolean = true

    @Expose
    @ConfigOption(name = "Inventarwert", desc = "Berechnet den Wert vom gesamten Inventar")
    @ConfigEditorBoolean
    @JvmField
    var inventoryValueDisplay: Boolean = true
}
