/*
 * Holds a single toggle, smolPeople, which is off by default, shown as a boolean editor and saved
 * by Gson through Expose.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class MiscConfig {

    @Expose
    @ConfigOption(name = "SmolPeople", desc = "meow")
    @ConfigEditorBoolean
    @JvmField
    var smolPeople: Boolean = false
}
