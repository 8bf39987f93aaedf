/*
 * Market settings in two accordion groups: group 1 holds the tooltip price toggle and the price
 * display mode, and group 2 holds the /sell menu highlight toggle. The two Transient header
 * booleans only open and close their groups, while the three Exposed fields are what Gson stores.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDropdown
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class MarktConfig {

    @Transient
    @ConfigOption(name = "Tooltip Preise", desc = "Einstellungen für die Preis-Anzeige in Tooltips")
    @ConfigEditorAccordion(id = 1)
    @JvmField
    var tooltipAccordion = false

    @Expose
    @ConfigOption(name = "Item Preis anzeigen", desc = "Zeigt den aktuellen Item-Preis in Item-Tooltips an.")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var enableItemPrice = true

    /**
     * Dropdown over the PriceDisplayMode entries, whose shown text comes from their toString; the
     * default is MARKET_FALLBACK, the first entry. Gson stores the enum by constant name, so a
     * saved value no longer matches after that constant is renamed.
     */
    @Expose
    @ConfigOption(
        name = "Anzeigemodus",
        desc = "Wähle deine bevorzugten Preise:\n\n" +
                "§ePriorisieren: §7Dein Favorit wird gezeigt. Fehlt dort ein Preis, springt das andere System ein.\n" +
                "§eNur: §7Zeigt ausschließlich die gewählte Quelle.\n" +
                "§eBeide: §7Zeigt Markt & ABC Preise gleichzeitig an."
    )
    @ConfigEditorDropdown
    @ConfigAccordionId(id = 1)
    @JvmField
    var displayMode = PriceDisplayMode.MARKET_FALLBACK

    @Transient
    @ConfigOption(name = "/sell Menü", desc = "Einstellungen für das Verkaufsmenü")
    @ConfigEditorAccordion(id = 2)
    @JvmField
    var sellMenuAccordion = false

    @Expose
    @ConfigOption(name = "Verkaufbare Items markieren", desc = "Hebt verkaufbare Items im /sell Menü §agrün §7hervor")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 2)
    @JvmField
    var highlightSellableItems = true
}
