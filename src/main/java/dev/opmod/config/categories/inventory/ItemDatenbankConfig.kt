/*
 * Holds one switch, on by default, for the item database's REI integration. InventoryConfig nests
 * it as the "Item Datenbank" subcategory, and @Expose marks the field for Gson storage.
 */
package dev.opmod.config.categories.inventory

import com.google.gson.annotations.Expose
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/** Einstellungen für das Item-Datenbank & REI Feature */
@Environment(EnvType.CLIENT)
class ItemDatenbankConfig {

    @Expose
    @ConfigOption(name = "REI Integration", desc = "Aktiviert die Item-Datenbank Integration mit REI.")
    @ConfigEditorBoolean
    @JvmField
    var reiEnabled: Boolean = true
}
