/*
 * Builds the inventory settings tree. Four @Expose fields hold separate config objects, which
 * MoulConfig shows as subcategories through @Category. The remaining options sit in five
 * accordions: the auto compressor, the talisman backpack, the item filter, the remaining-uses
 * overlay and speed data. Each accordion header is a @Transient Boolean that is not stored, and an
 * option joins a header by repeating its id in @ConfigAccordionId. Rarity highlight stands outside
 * any group.
 */
package dev.opmod.config.categories.inventory

import com.google.gson.annotations.Expose
import io.github.notenoughupdates.moulconfig.annotations.Category
import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDropdown
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import kotlin.jvm.Transient
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Konfiguration für alle Inventar-bezogenen Features.
 *
 * Abgedeckte Themen:
 *  - Anzeige & Warnung: Berechneter Speed, Inventarwert, Voll-Warnung.
 *  - Item Datenbank
 *  - OPSUCHT-UI: Ausgerüstetes Pet, Command Buttons,
 *                Werkbank-/Amboss-Button im Inventar.
 *  - Speed Daten: Anzeige-Typ der Speed-Art im Tooltip und Rarity Highlight
 */
@Environment(EnvType.CLIENT)
class InventoryConfig {

    /**
     * Each subcategory object is constructed here with its own field defaults, which is the state
     * a fresh config starts from.
     */
    @Expose
    @Category(name = "Buttons", desc = "Shortcut Buttons im Inventar")
    @JvmField var buttons = InventoryButtonsConfig()

    /**
     * §c shows the recipe book note in the description in red.
     */
    @Expose
    @Category(name = "Anzeige Links", desc = "Kompakte Informationen zu deinem Inventar §c(Rezeptbuch schließen)")
    @JvmField var display = InventoryDisplayConfig()

    @Expose
    @Category(name = "'Voll'-Warnung", desc = "Warnt dich bei vollem Inventar")
    @JvmField var warning = InventoryWarningConfig()

    @Expose
    @Category(name = "Item Datenbank", desc = "Einstellungen für die OP-Item Datenbank & REI Integration")
    @JvmField var itemDatenbank = ItemDatenbankConfig()

    // --- Auto Komprimierer ---

    @Transient @ConfigOption(name = "Auto Komprimierer", desc = "Einstellungen für den Auto Komprimierer")
    @ConfigEditorAccordion(id = 3)
    @JvmField
    var autoCompressorAccordion: Boolean = false

    /**
     * Ids 1 to 5 are each used by exactly one accordion header in this class. An option lands in a
     * different group if its id is changed to another header's value.
     */
    @Expose
    @ConfigOption(name = "Inhaltsvorschau anzeigen", desc = "Zeigt die §eVorschau §7des Auto Komprimierers an")
    @ConfigEditorBoolean @ConfigAccordionId(id = 3)
    @JvmField
    var autoCompressorShowPreview: Boolean = true

    @Expose
    @ConfigOption(name = "Amboss-Sound deaktivieren", desc = "Unterdrückt den §eAmboss-Sound§7 des Autokomprimierers")
    @ConfigEditorBoolean @ConfigAccordionId(id = 3)
    @JvmField
    var muteAutoCompressorSound: Boolean = false

    // --- Talismanrucksack ---

    @Transient @ConfigOption(name = "Talismanrucksack", desc = "Einstellungen für den Ability Backpack")
    @ConfigEditorAccordion(id = 1)
    @JvmField
    var abilityBackpackAccordion: Boolean = false

    /**
     * Grouped by id 1, which matches abilityBackpackAccordion. Ids need not follow the order in
     * which the headers are declared.
     */
    @Expose
    @ConfigOption(name = "Freigeschaltete Slots anzeigen", desc = "Zeigt die §eSlot-Anzahl §7des Talismanrucksacks an")
    @ConfigEditorBoolean @ConfigAccordionId(id = 1)
    @JvmField
    var abilityBackpackShowSlots: Boolean = true

    @Expose
    @ConfigOption(name = "Inhaltsvorschau anzeigen", desc = "Zeigt die §eInhalte §7des Talismanrucksacks an")
    @ConfigEditorBoolean @ConfigAccordionId(id = 1)
    @JvmField
    var abilityBackpackShowPreview: Boolean = true

    // --- Item Filter ---

    @Transient @ConfigOption(name = "Item Filter", desc = "Einstellungen für den Inventar Filter")
    @ConfigEditorAccordion(id = 2)
    @JvmField
    var itemFilterAccordion: Boolean = false

    /**
     * Has the same option names as the talisman backpack pair, but is kept apart by id 2 and by
     * distinct field names.
     */
    @Expose
    @ConfigOption(name = "Freigeschaltete Slots anzeigen", desc = "Zeigt die §eSlot-Anzahl §7des Inventar Filters an")
    @ConfigEditorBoolean @ConfigAccordionId(id = 2)
    @JvmField
    var itemFilterShowSlots: Boolean = true

    @Expose
    @ConfigOption(name = "Inhaltsvorschau anzeigen", desc = "Zeigt die §eInhalte §7des Inventar Filters an")
    @ConfigEditorBoolean @ConfigAccordionId(id = 2)
    @JvmField
    var itemFilterShowPreview: Boolean = true

    // --- Verbleibende Nutzungen Overlay ---

    @Transient @ConfigOption(name = "Verbleibende Nutzungen Anzeige", desc = "Einstellungen zur Anzeige der Item-Nutzungen über der Hotbar")
    @ConfigEditorAccordion(id = 5)
    @JvmField
    var itemUsageOverlayAccordion: Boolean = false

    /**
     * On by default, unlike the two display variants below, which both start off.
     */
    @Expose
    @ConfigOption(
        name = "Anzeige aktivieren",
        desc = "Zeigt §everbleibende Nutzungen §7eines Items, mit custom Haltbarkeit§7, über der Hotbar an.\n§eBeispiel: Mini Rakete"
    )
    @ConfigEditorBoolean @ConfigAccordionId(id = 5)
    @JvmField
    var itemUsageOverlayEnabled: Boolean = true

    @Expose
    @ConfigOption(
        name = "OPSUCHT-Format verwenden",
        desc = "Zeigt §ecurrent/max §7wie im Item-Lore an, statt der §everbleibenden Nutzungen"
    )
    @ConfigEditorBoolean @ConfigAccordionId(id = 5)
    @JvmField
    var itemUsageOverlayAlternativeFormat: Boolean = false

    @Expose
    @ConfigOption(
        name = "Dauerhaft anzeigen",
        desc = "Zeigt die Anzeige §edauerhaft §7an, solange ein passendes Item gehalten wird"
    )
    @ConfigEditorBoolean @ConfigAccordionId(id = 5)
    @JvmField
    var itemUsageOverlayAlwaysActive: Boolean = false

    // --- Speed Daten ---

    @Transient @ConfigOption(name = "Speed Daten", desc = "Einstellungen zur Anzeige von Speed-Daten im Tooltip")
    @ConfigEditorAccordion(id = 4)
    @JvmField
    var speedDataAccordion: Boolean = false

    @Expose
    @ConfigOption(name = "Show Speed Data", desc = "Zeigt §eSpeed-Art §7und §eSpeed-Wert §7im Tooltip eines Items an")
    @ConfigEditorBoolean @ConfigAccordionId(id = 4)
    @JvmField
    var showSpeedData: Boolean = false

    /**
     * No values list is given, so the dropdown is built from the SpeedDisplayMode constants and
     * labelled by their toString; for example, VANILLA shows as "Standard (Vanilla)". Gson stores
     * the constant name, not the label, so renaming a constant breaks the match with saved
     * configs.
     */
    @Expose
    @ConfigOption(name = "Anzeige-Typ", desc = "Format der §eSpeed-Art §7im Tooltip")
    @ConfigEditorDropdown
    @ConfigAccordionId(id = 4)
    @JvmField
    var speedDisplayMode: SpeedDisplayMode = SpeedDisplayMode.VANILLA

    @Expose
    @ConfigOption(name = "Rarity Highlight", desc = "Hinterlegt Items mit der passenden Farbe ihrer Kistenseltenheit")
    @ConfigEditorBoolean
    @JvmField
    var itemRarityHighlight: Boolean = true
}
