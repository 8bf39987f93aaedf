/*
 * Holds the shard settings: a tooltip value switch outside any group, plus a widget visibility
 * switch and a display mode inside accordion 1. The accordion header field is @Transient, so Gson
 * skips it, while the exposed fields keep the player's choices. Every field uses @JvmField, so it
 * compiles to a plain public field without Kotlin getters and setters.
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

/**
 * Konfiguration für alle Shard-bezogenen Features.
 *
 * Abgedeckte Themen:
 *  - Shard Wert: Zeigt den aktuellen Shardwert von Items direkt im Tooltip an.
 *  - Shard Widget: Zeigt aktuelle Shardkurse als HUD-Widget an. Der Anzeigemodus
 *                  ist konfigurierbar.
 */
@Environment(EnvType.CLIENT)
class ShardsConfig {

    @Expose
    @ConfigOption(name = "Shard Wert", desc = "Zeigt den aktuellen Shardwert in Item Tooltips")
    @ConfigEditorBoolean
    @JvmField
    var enableShardValue: Boolean = true

    // --- Shard Widget ---

    @Transient @ConfigOption(name = "Shard Widget", desc = "")
    @ConfigEditorAccordion(id = 1)
    @JvmField
    var widgetAccordion: Boolean = false

    @Expose
    @ConfigOption(
        name = "Widget anzeigen",
        desc = "Zeigt die §eaktuellen Shardkurse §7als Widget auf dem HUD." +
                "\n\n§b/opmod hud §7öffnet den §dWidget Editor"
    )
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var showShardWidget: Boolean = false

    @Expose
    @ConfigOption(
        name = "Anzeigemodus",
        desc = "Absoluter Kurs (z. B. §a22,50§7) oder Abweichung vom Basiswert in Prozent (z. B. §a+5,23 %§7)"
    )
    /**
     * The stored Int is an index into values. The default 1 selects "Prozent", which shows the
     * deviation from the base value, such as +5,23 %. The value 0 selects "Aktuell", which shows
     * an absolute rate, such as 22,50. Reordering values would change what saved indexes mean.
     */
    @ConfigEditorDropdown(values = ["Aktuell", "Prozent"])
    @ConfigAccordionId(id = 1)
    @JvmField
    var displayMode: Int = 1   // 0 = Aktuell, 1 = Prozent
}
