/*
 * Groups the trade settings: two stored toggles, then three nested categories created as soon as
 * this object is built, so each already holds usable defaults before any saved config is read.
 * Since they carry Expose, Gson writes the nested objects as sub-objects of this one, and the
 * Category annotation makes moulconfig list each as its own page.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import io.github.notenoughupdates.moulconfig.annotations.Category
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class HandelConfig {

    @Expose
    @ConfigOption(name = "Dicke Tooltips", desc = "Formatiert alle Handelswerte fett in Item Tooltips")
    @ConfigEditorBoolean
    @JvmField
    var boldTooltips = false

    @Expose
    @ConfigOption(name = "Kisten Gesamtwert", desc = "Berechnet den Gesamtwert von Kisten, Fässern und Shulkern")
    @ConfigEditorBoolean
    @JvmField
    var showContainerValue = true

    @Expose
    @Category(name = "Markt", desc = "Einstellungen für das Marktsystem")
    @JvmField
    var markt = MarktConfig()

    @Expose
    @Category(name = "Auktionshaus", desc = "Einstellungen für das Auktionshaus")
    @JvmField
    var auktionshaus = AuktionshausConfig()

    @Expose
    @Category(name = "Shards", desc = "Einstellungen für Shards")
    @JvmField
    var shards = ShardsConfig()
}
