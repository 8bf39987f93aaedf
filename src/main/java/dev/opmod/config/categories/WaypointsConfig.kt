/*
 * Stores the event waypoint settings: a single Easter egg waypoint switch, enabled by default. It
 * sits under an "Events" accordion whose header field is @Transient, so Gson does not save it.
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
class WaypointsConfig {

    @Transient @ConfigOption(name = "Events", desc = "")
    @ConfigEditorAccordion(id = 8)
    @JvmField var waypointsAccordion = false

    @Expose
    @ConfigOption(name = "Ostereier Waypoints", desc = "Zeigt Waypoints zu den Ostereiern")
    @ConfigEditorBoolean @ConfigAccordionId(id = 8)
    @JvmField var enableEasterEggWaypoints = true
}
