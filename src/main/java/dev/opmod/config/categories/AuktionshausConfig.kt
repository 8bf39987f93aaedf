/*
 * Holds one stored toggle for the auction house page, reached through HandelConfig's auktionshaus
 * field; Gson saves it through Expose, and it defaults to on.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class AuktionshausConfig {

    @Expose
    @ConfigOption(name = "Auktions Wert", desc = "Zeigt Auktionspreise in Item Tooltips")
    @ConfigEditorBoolean
    @JvmField
    var enableAuctionValue = true
}
