package dev.opmod.widget

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_9779
import java.io.File

/**
 * Central registry for HUD widgets.
 *
 * Handles:
 *  - Registration
 *  - HUD rendering via HudElementRegistry (normal exploration mode)
 *  - Position data persistence via GSON (config/opmod_widgets.json)
 *  - Edit mode rendering
 */
@Environment(EnvType.CLIENT)
object WidgetManager {

    private val widgets = mutableListOf<AbstractWidget>()
    private var savedStates: Map<String, WidgetState> = emptyMap()

    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val configFile: File by lazy {
        FabricLoader.getInstance().gameDir.resolve("config/opmod_widgets.json").toFile()
    }

    private val HUD_ID: class_2960 = class_2960.method_60655("opmod", "widget_layer")

    /** When true the normal HUD loop is disabled. */
    var editModeActive: Boolean = false

    fun init() {
        savedStates = loadFromFile()
        // Attached after the misc overlays, so widgets draw on top of them.
        HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS, HUD_ID, ::renderAll)
    }

    fun register(widget: AbstractWidget) {
        widgets.add(widget)
        // States are loaded only in init(), so a widget registered before init() keeps its
        // defaults. Ids with no saved entry also keep defaults.
        savedStates[widget.id]?.applyTo(widget)
    }

    val all: List<AbstractWidget> get() = widgets

    // ── HUD rendering (normal exploration) ─────────────────────────────────

    private fun renderAll(ctx: class_332, ticker: class_9779) {
        if (editModeActive) return
        val client = class_310.method_1551()
        if (client.field_1724 == null || client.field_1690.field_1842) return
        if (client.field_61504.method_72776()) return

        renderWidgets(ctx, ctx.method_51421(), ctx.method_51443())
    }

    /**
     * Renders every widget that should be shown: visible ones normally, enabled ones in edit mode.
     * Callers must supply the screen dimensions.
     */
    fun renderWidgets(ctx: class_332, screenW: Int, screenH: Int) {
        val m = ctx.method_51448()
        for (widget in widgets) {
            val shouldRender = if (editModeActive) widget.isEnabled else widget.isVisible
            if (!shouldRender) continue

            // Push/pop keeps each widget's translate and scale from carrying into the next.
            // Scaling after translating grows the widget from its own anchor, not from the screen
            // origin.
            m.pushMatrix()
            m.translate(widget.absoluteX(screenW).toFloat(), widget.absoluteY(screenH).toFloat())
            m.scale(widget.scale, widget.scale)
            widget.render(ctx)
            m.popMatrix()
        }
    }

    // ── Persistence ─────────────────────────────────────────────────────────

    /** Writes current x / y / scale of all widgets to config/opmod_widgets.json. */
    fun savePositions() {
        // Widgets sharing an id collapse to one entry; the last registered wins.
        val data = widgets.associate { it.id to WidgetState(it.x, it.y, it.scale) }
        configFile.parentFile?.mkdirs()
        // The whole file is rewritten, so entries for ids not registered now are dropped.
        configFile.writeText(gson.toJson(data))
    }

    private fun loadFromFile(): Map<String, WidgetState> {
        if (!configFile.exists()) return emptyMap()
        // Any read or parse failure falls back to an empty map, so every widget keeps its defaults
        // instead of the HUD failing to load.
        return runCatching {
            val type = object : TypeToken<Map<String, WidgetState>>() {}.type
            gson.fromJson<Map<String, WidgetState>>(configFile.readText(), type)
        }.getOrDefault(emptyMap())
    }

    // ── Data class ──────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    private data class WidgetState(val x: Double, val y: Double, val scale: Float) {
        fun applyTo(w: AbstractWidget) {
            w.x = x; w.y = y; w.scale = scale
        }
    }
}
