/*
 * Plot world settings: a stored auto /fly toggle at the top level, then a Transient accordion
 * header with id 1 that groups two stored minion toggles. autoFly defaults off, and both minion
 * options default on.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class PlotweltConfig {

    @Expose
    @ConfigOption(name = "Auto /fly", desc = "Führt §e/fly §7automatisch aus, wenn du einen Citybuild-Server betrittst")
    @ConfigEditorBoolean
    @JvmField
    var autoFly: Boolean = false

    /**
     * The description is empty, so the header shows no help text; it is Transient and has no
     * Expose, so its open state is not saved.
     */
    @Transient
    @ConfigOption(name = "Minions", desc = "")
    @ConfigEditorAccordion(id = 1)
    @JvmField
    var displayMinionAccordion = false

    @Expose
    @ConfigOption(name = "Minion Benachrichtigung", desc = "Zeigt eine Chat-Nachricht wenn ein Minion fertig ist")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var minionNotifications = true

    @Expose
    @ConfigOption(name = "Minion Status Overlay", desc = "Färbt Minions im Menü nach ihrem Status ein (Grün/Gelb/Rot)")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var minionStatusOverlay = true
}
