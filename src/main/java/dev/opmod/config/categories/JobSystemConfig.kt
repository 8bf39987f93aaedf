/*
 * Defines the job system page: a Transient accordion header with two stored AFK toggles under it,
 * then two nested categories created with their defaults. The header's id 1 matches
 * ConfigAccordionId(id = 1) on the toggles, which groups them under it; the header only holds
 * whether the group is open and is never saved.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import io.github.notenoughupdates.moulconfig.annotations.Category
import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class JobSystemConfig {

    @Transient
    @ConfigOption(name = "AFK Warnung", desc = "Einstellungen für die AFK Warnung")
    @ConfigEditorAccordion(id = 1)
    @JvmField
    var afkAccordion = false

    @Expose
    @ConfigOption(name = "AFK Warnung", desc = "Zeigt die Job-System §cAFK Warnung §7des Servers als Titel, damit diese sichtbarer ist")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var afKWarningEnabled = true

    @Expose
    @ConfigOption(name = "Sound Abspielen", desc = "Spielt einen §ePling§7-Sound wenn Job-Interaktionen durch das AFK System blockiert werden")
    @ConfigEditorBoolean
    @ConfigAccordionId(id = 1)
    @JvmField
    var afKWarningSound: Boolean = false

    /**
     * Expose makes Gson write each nested category as a sub-object, while Category shows it as its
     * own page.
     */
    @Expose
    @Category(name = "JobTracker", desc = "Job Tracker Einstellungen")
    @JvmField
    var jobTracker = JobTrackerConfig()

    @Expose
    @Category(name = "RTP", desc = "RTP Einstellungen")
    @JvmField
    var rtpMenu = RtpMenuConfig()
}
