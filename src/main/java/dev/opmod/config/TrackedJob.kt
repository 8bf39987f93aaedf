package dev.opmod.config

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Canonical set of job types that can be tracked in the Job Tracker.
 * The [key] is the German job name.
 * [displayName] includes a § color prefix for display.
 */
@Environment(EnvType.CLIENT)
enum class TrackedJob(val key: String, private val displayName: String) {
    /**
     * key is the plain German name. Only displayName carries colour codes.
     */
    MINENARBEITER("Minenarbeiter", "§7Minenarbeiter"),
    HOLZFAELLER("Holzfäller", "§2Holzfäller"),
    GRAEBER("Gräber", "§eGräber"),
    JAEGER("Jäger", "§dJäger"),
    FISCHER("Fischer", "§bFischer"),
    FARMER("Farmer", "§aFarmer"),
    BUILDER("Builder", "§6Builder");

    /**
     * Printing or interpolating a job shows the § colour prefix, so use key for plain-text
     * comparisons.
     */
    override fun toString() = displayName
}
