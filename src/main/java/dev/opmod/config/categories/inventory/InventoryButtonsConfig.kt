/*
 * Holds three independent toggles for the inventory shortcut buttons, all on by default.
 * InventoryConfig nests this class as its "Buttons" subcategory.
 */
package dev.opmod.config.categories.inventory

import com.google.gson.annotations.Expose
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/** Shortcut-Buttons am und im Inventar. */
@Environment(EnvType.CLIENT)
class InventoryButtonsConfig {

    @Expose
    @ConfigOption(name = "Ausgerüstetes Pet",
        desc = "Zeigt dein §eausgerüstetes Pet§7.\n§bKlicke §7um ins §ePet Menü §7zu gelangen")
    @ConfigEditorBoolean
    @JvmField var showEquippedPet = true

    @Expose
    @ConfigOption(name = "Command Buttons",
        desc = "§eShortcut Buttons §7über & unter dem Inventar für wichtige OPSUCHT Features")
    @ConfigEditorBoolean
    @JvmField var showInventoryButtons = true

    /**
     * §b shows the command names in aqua, and §7 switches back to gray.
     */
    @Expose
    @ConfigOption(name = "Handwerk Buttons",
        desc = "Werkbank (§b/craft§7) & Amboss (§b/anvil§7) Button")
    @ConfigEditorBoolean
    @JvmField var showRecipeAreaButtons = true
}
