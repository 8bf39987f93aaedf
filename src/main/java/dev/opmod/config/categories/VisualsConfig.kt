/*
 * Collects the visual settings: a button that opens the widget editor, and three accordions for
 * inspect animations, rainbow enchant tooltips and custom model items. The exposed fields hold the
 * stored choices. The @Transient accordion fields only head their groups, and each option joins a
 * group by repeating that group's id in @ConfigAccordionId.
 */
package dev.opmod.config.categories

import com.google.gson.annotations.Expose
import dev.opmod.widget.WidgetEditScreen
import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorButton
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorKeybind
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorSlider
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption
import kotlin.jvm.JvmField
import kotlin.jvm.Transient
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
class VisualsConfig {

    // ── Widget Editor ─────────────────────────────────────────────────────────
    // Opens the WidgetEditScreen from the config screen (clientside)

    @ConfigOption(name = "Widget Editor",
        desc = "Öffne den Widget Editor, um HUD Elemente frei zu positionieren.\n\n§b/opmod hud §7öffnet ebenfalls den §dWidget Editor")
    @ConfigEditorButton(buttonText = "Öffnen")
    @JvmField
    var openWidgetEditor: Runnable = Runnable { class_310.method_1551().method_63588 { class_310.method_1551().method_1507(WidgetEditScreen()) } }

    // ── Custom Inspect Animations ─────────────────────────────────────────────

    @Transient @ConfigOption(name = "Custom Inspect Animations", desc = "")
    @ConfigEditorAccordion(id = 1)
    @JvmField var inspectAccordion = false

    @Expose
    @ConfigOption(name = "Inspect Animation", desc = "Aktiviert das Inspect Animation Feature\n§e§oVerfügbare Items: Bohrer")
    @ConfigEditorBoolean @ConfigAccordionId(id = 1)
    @JvmField var enableInspectAnimation = true

    /**
     * Defaults to GLFW_KEY_Z in both the annotation and the initializer, so a fresh config and the
     * editor's reset value agree.
     */
    @Expose
    @ConfigOption(name = "Inspect Taste", desc = "Löst die Inspect Animation aus")
    @ConfigEditorKeybind(defaultKey = GLFW.GLFW_KEY_Z)
    @ConfigAccordionId(id = 1)
    @JvmField var inspectKeybind: Int = GLFW.GLFW_KEY_Z

    // ── Rainbow Enchants ──────────────────────────────────────────────────────

    @Transient @ConfigOption(name = "Rainbow Enchants", desc = "Regenbogen-Effekt für starke Enchants im Tooltip")
    @ConfigEditorAccordion(id = 7)
    @JvmField var rainbowAccordion = false

    @Expose
    @ConfigOption(name = "Aktiviert", desc = "Zeigt mächtige Enchants mit einem animierten Regenbogen-Verlauf")
    @ConfigEditorBoolean @ConfigAccordionId(id = 7)
    @JvmField var rainbowEnabled = false

    /**
     * The slider runs from 1000 to 10000 in steps of 500, which gives 19 positions. The default
     * 5000 sits on that grid. The description reads the value as milliseconds per full color
     * cycle.
     */
    @Expose
    @ConfigOption(name = "Geschwindigkeit", desc = "Dauer eines kompletten Farbzyklus in Millisekunden. Kleiner = schneller.")
    @ConfigEditorSlider(minValue = 1000f, maxValue = 10000f, minStep = 500f)
    @ConfigAccordionId(id = 7)
    @JvmField var rainbowCycleMs: Int = 5000

    // ── Custom Model Items ────────────────────────────────────────────────────

    @Transient @ConfigOption(name = "Custom Model Items", desc = "Einstellungen für Items, die über Custom Model Data dargestellt werden")
    @ConfigEditorAccordion(id = 8)
    @JvmField var customModelItemsAccordion = false

    /**
     * Uses the same id 8 as the Custom Model Items header, so this option and
     * hideTalismanBagOffhand fold under it. Both start off.
     */
    @Expose
    @ConfigOption(name = "Remove 'CMD' on Head", desc = "Entfernt §eCustom Texturen §7von Items, wenn sie auf DEINEM Kopf liegen")
    @ConfigEditorBoolean @ConfigAccordionId(id = 8)
    @JvmField var disableCustomModels = false

    @Expose
    @ConfigOption(name = "Talismanruck. ausblenden", desc = "Blendet deinen §eTalismanrucksack §7in der Offhand komplett aus")
    @ConfigEditorBoolean @ConfigAccordionId(id = 8)
    @JvmField var hideTalismanBagOffhand = false
}
