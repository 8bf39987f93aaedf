/*
 * Serves as the root settings object for the moulconfig GUI: it supplies the screen title and one
 * social link, sends save requests to ConfigManager, and holds one object per settings tab. Each
 * field is marked @Expose so Gson writes it, @Category so it shows up as a tab, and @JvmField so
 * the library sees a plain Java field.
 */
package dev.opmod.config

import com.google.gson.annotations.Expose

import dev.opmod.config.categories.AboutConfig
import dev.opmod.config.categories.HandelConfig
import dev.opmod.config.categories.HilfeZentrumConfig
import dev.opmod.config.categories.JobSystemConfig
import dev.opmod.config.categories.PlotweltConfig
import dev.opmod.config.categories.ProtectionConfig
import dev.opmod.config.categories.VisualsConfig
import dev.opmod.config.categories.inventory.InventoryConfig

import io.github.notenoughupdates.moulconfig.Config
import io.github.notenoughupdates.moulconfig.Social
import io.github.notenoughupdates.moulconfig.annotations.Category
import io.github.notenoughupdates.moulconfig.common.MyResourceLocation
import io.github.notenoughupdates.moulconfig.common.text.StructuredText

import kotlin.jvm.JvmField

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class SettingsConfig : Config() {

    /**
     * The § sequences are Minecraft formatting codes, and §r resets the styling before the gray
     * text.
     */
    override fun getTitle(): StructuredText = StructuredText.of("§b§lOPMOD §r§7by §cExampleDev")

    /**
     * Refers to assets/opmod/textures/gui/discord.png under the usual Minecraft resource layout.
     */
    private val discordIcon =
        MyResourceLocation("opmod", "textures/gui/discord.png")

    override fun getSocials(): List<Social> =
        listOf(
            Social.forLink(
                StructuredText.of("Discord"),
                discordIcon,
                "https://community.example/invite"
            )
        )

    /**
     * Persistence goes through the shared ConfigManager, so a save from the GUI writes whatever
     * that manager stores.
     */
    override fun saveNow() {
        ConfigManager.save()
    }

    @Expose
    @Category(name = "About", desc = "Informationen über OPMOD und Updates")
    @JvmField
    var about: AboutConfig = AboutConfig()

    @Expose
    @Category(name = "Handel", desc = "Markt, Auktionshaus & Shards")
    @JvmField
    var handel: HandelConfig = HandelConfig()

    /**
     * The field name, not the tab title, is the stored JSON key, so renaming this field drops
     * settings already saved under it.
     */
    @Expose
    @Category(name = "Farmwelt", desc = "Einstellung für Farmwelt Features")
    @JvmField
    var jobSystem: JobSystemConfig = JobSystemConfig()

    @Expose
    @Category(name = "Plotwelt", desc = "Einstellungen für die Plotwelt")
    @JvmField
    var plotwelt: PlotweltConfig = PlotweltConfig()

    @Expose
    @Category(name = "Inventar", desc = "Alles rund ums Inventar")
    @JvmField
    var inventory: InventoryConfig = InventoryConfig()

    @Expose
    @Category(name = "Visuals", desc = "Visuelles wie UI & Overlays")
    @JvmField
    var visuals: VisualsConfig = VisualsConfig()

    @Expose
    @Category(name = "Schutz", desc = "Schutz Features")
    @JvmField
    var general: ProtectionConfig = ProtectionConfig()

    @Expose
    @Category(name = "Hilfe", desc = "")
    @JvmField
    var hilfeZentrum: HilfeZentrumConfig = HilfeZentrumConfig()
}
