/*
 * Holds the job tracker HUD settings, split by three accordion ids: 1 for what the HUD shows, 2
 * for which jobs are tracked and 3 for pausing and hiding. Each Transient accordion boolean is
 * only a header and is never saved; the Exposed fields carrying the matching ConfigAccordionId
 * appear under it and are written by Gson. The slider ranges exist only in the annotations,
 * because the Int fields accept any value.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import dev.opmod.config.TrackedJob

import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDraggableList
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorSlider
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class JobTrackerConfig {

    @Expose
    @ConfigOption(name = "Job Tracker", desc = "Zeigt aktuelle Informationen über deine Job-Session.\n\n§b/opmod hud §7öffnet den §dWidget Editor")
    @ConfigEditorBoolean
    @JvmField
    var hudEnabled = true

    /**
     * The 0–100 range in steps of 1 comes from the slider annotation alone; the default 35 lies
     * inside it.
     */
    @Expose
    @ConfigOption(name = "Hintergrund Transparenz", desc = "Steuert die Deckkraft des HUD-Hintergrunds")
    @ConfigEditorSlider(minValue = 0f, maxValue = 100f, minStep = 1f)
    @JvmField
    var bgOpacity = 35

    /**
     * Header for group 1; its id must equal the ConfigAccordionId on the display toggles below, or
     * they will not be grouped under it.
     */
    @Transient
    @ConfigOption(name = "Anzeige Optionen", desc = "Was im HUD angezeigt wird")
    @ConfigEditorAccordion(id = 1)
    @JvmField
    var displayAccordion = false

    @Expose
    @ConfigOption(name = "Job Name", desc = "Zeigt deinen aktuellen Job im Tracker an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowJob = true

    @Expose
    @ConfigOption(name = "Level", desc = "Zeigt dein aktuelles Job-Level im Tracker an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowLevel = true

    @Expose
    @ConfigOption(name = "Fortschritt", desc = "Zeigt deinen prozentualen Fortschritt zum nächsten Level an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowProgress = true

    @Expose
    @ConfigOption(name = "Tracking Zeit", desc = "Zeigt an wie lange der Tracker in dieser Session bereits läuft")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowTrackingTime = true

    /**
     * Of the nine display toggles in group 1, this is the only one that starts off; the others
     * default to true.
     */
    @Expose
    @ConfigOption(name = "Zeit bis Level-UP", desc = "Zeigt die berechnete Zeit bis zum nächsten Level-UP basierend auf deiner XP/h an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowTimeUntilLevelUp = false

    @Expose
    @ConfigOption(name = "Geld", desc = "Zeigt dein in dieser Session verdientes Geld an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowMoney = true

    @Expose
    @ConfigOption(name = "Geld/Stunde", desc = "Zeigt dein durchschnittlich verdientes Geld pro Stunde an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowMoneyPerHour = true

    @Expose
    @ConfigOption(name = "XP", desc = "Zeigt deine in dieser Session gesammelten Job-XP an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowXP = true

    @Expose
    @ConfigOption(name = "XP/Stunde", desc = "Zeigt deine durchschnittlich gesammelten Job-XP pro Stunde an")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var jobShowXPPerHour = true

    @Transient
    @ConfigOption(name = "Job Filter", desc = "Welche Jobs vom Tracker erfasst werden")
    @ConfigEditorAccordion(id = 2)
    @JvmField
    var jobFilterAccordion = false

    /**
     * Starts as a mutable copy of every TrackedJob entry in declaration order, so the draggable
     * list editor can reorder it and drop items; once every job is dragged to the trash the list
     * can be empty.
     */
    @Expose
    @ConfigOption(name = "Getrackte Jobs", desc = "Jobs die vom Tracker erfasst werden. Ziehen auf Mülleimer zum Entfernen.")
    @ConfigEditorDraggableList
    @ConfigAccordionId(id = 2)
    @JvmField
    var trackedJobs: MutableList<TrackedJob> = TrackedJob.entries.toMutableList()

    @Transient
    @ConfigOption(name = "Verhalten", desc = "Automatisches Pausieren und Ausblenden")
    @ConfigEditorAccordion(id = 3)
    @JvmField
    var behaviourAccordion = false

    @Expose
    @ConfigOption(name = "Automatisch pausieren", desc = "Pausiert den Tracker automatisch wenn keine Job-Aktivität erkannt wird")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 3)
    @JvmField
    var jobAutoPause = true

    /**
     * Whole seconds from 3 to 60 with a default of 15; the range is set only by the slider, and
     * the option text ties it to jobAutoPause.
     */
    @Expose
    @ConfigOption(name = "Pause nach (Sekunden)", desc = "Nach wie vielen Sekunden ohne Aktivität der Tracker pausiert wird (3–60 Sek.)")
    @ConfigEditorSlider(minValue = 3f, maxValue = 60f, minStep = 1f)
    @ConfigAccordionId(id = 3)
    @JvmField
    var jobAutoPauseSeconds: Int = 15

    /**
     * The 10-minute limit appears only in the description; no field here stores it, so it cannot
     * be changed from this menu.
     */
    @Expose
    @ConfigOption(name = "Ausblenden bei Inaktivität", desc = "Blendet das HUD nach 10 Minuten ohne Job-Aktivität automatisch aus")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 3)
    @JvmField
    var jobHideAfterInactivity = true

    /**
     * The field name mentions Citybuild, but the option text says the tracker is then shown only
     * in the farm world; it defaults off.
     */
    @Expose
    @ConfigOption(name = "Nur auf Farm", desc = "Blendet den Tracker auf dem Citybuild und anderen Welten außerhalb der Farmwelt aus")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 3)
    @JvmField
    var jobHideOnCitybuild: Boolean = false

    @Expose
    @ConfigOption(name = "ActionBar ausblenden", desc = "Blendet die ActionBar aus, ohne die Funktionalität des JobTrackers zu verlieren")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 3)
    @JvmField
    var hideJobActionBar: Boolean = false
}
