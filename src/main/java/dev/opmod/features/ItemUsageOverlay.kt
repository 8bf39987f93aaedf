/*
 * Shows how many uses a held item has as two HUD labels near the bottom centre of the screen, one
 * for each hand. register adds the labels and hooks onTick to the end of each client tick. Each
 * tick, checkHand stores the current item and usage for each hand and stamps tickCounter whenever
 * a usage appears or changes. updateLabel then turns that stamp into an alpha: fully shown for 30
 * ticks, fading over 10, then empty. Both labels are emptied while field_1755 is non-null or the
 * overlay is off.
 */
package dev.opmod.features

import dev.opmod.config.ConfigManager
import dev.opmod.util.CustomUsageUtil
import io.wispforest.owo.ui.component.LabelComponent
import io.wispforest.owo.ui.component.UIComponents
import io.wispforest.owo.ui.core.Color
import io.wispforest.owo.ui.core.Insets
import io.wispforest.owo.ui.core.Positioning
import io.wispforest.owo.ui.core.UIComponent
import io.wispforest.owo.ui.hud.Hud
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object ItemUsageOverlay {
    private val MAIN_HAND_ID = class_2960.method_60655("opmod", "item_usage_main_hand")
    private val OFF_HAND_ID = class_2960.method_60655("opmod", "item_usage_off_hand")

    @Environment(EnvType.CLIENT)
    private class HandState {
        var lastItem: class_1792? = null
        var lastUsage: CustomUsageUtil.ItemUsage? = null
        // A negative stamp means "never triggered", and alphaFor returns 0 for it.
        var triggerTick: Long = -10000L
    }

    private val mainHandState = HandState()
    private val offHandState = HandState()

    /**
     * Advances only on ticks where a player exists, so elapsed times are measured in those ticks.
     */
    private var tickCounter: Long = 0

    private const val HOLD_TICKS = 30L
    private const val FADE_TICKS = 10L

    private const val ACTIONBAR_OFFSET = 68
    private const val LINE_GAP = 12
    private const val BASE_BOTTOM_MARGIN = 80
    private val TEXT_COLOR = Color.ofFormatting(class_124.field_1075)

    fun register() {
        Hud.add(MAIN_HAND_ID) { buildLabel(BASE_BOTTOM_MARGIN) }
        // The off-hand label sits LINE_GAP higher, with a bottom margin of 92 against 80.
        Hud.add(OFF_HAND_ID) { buildLabel(BASE_BOTTOM_MARGIN + LINE_GAP) }

        ClientTickEvents.END_CLIENT_TICK.register { onTick(it) }
    }

    private fun buildLabel(bottomMargin: Int): UIComponent =
        UIComponents.label(class_2561.method_43473())
            .shadow(true)
            .positioning(Positioning.relative(50, 100))
            .margins(Insets.bottom(bottomMargin))

    private fun onTick(client: class_310) {
        val player = client.field_1724 ?: return
        tickCounter++

        checkHand(player.method_6047(), mainHandState)
        checkHand(player.method_6079(), offHandState)

        if (client.field_1755 != null) {
            clearLabel(MAIN_HAND_ID)
            clearLabel(OFF_HAND_ID)
            return
        }

        val cfg = ConfigManager.get().inventory
        if (!cfg.itemUsageOverlayEnabled) {
            clearLabel(MAIN_HAND_ID)
            clearLabel(OFF_HAND_ID)
            return
        }

        updateLabel(MAIN_HAND_ID, mainHandState, cfg.itemUsageOverlayAlternativeFormat, cfg.itemUsageOverlayAlwaysActive)
        updateLabel(OFF_HAND_ID, offHandState, cfg.itemUsageOverlayAlternativeFormat, cfg.itemUsageOverlayAlwaysActive)
    }

    private fun checkHand(stack: class_1799, state: HandState) {
        val usage = CustomUsageUtil.getIWUsage(stack)
        // Item is stored as null when there is no usage, so switching from a plain item to a
        // counted one counts as itemChanged.
        val item: class_1792? = if (usage != null) stack.method_7909() else null

        // Compares references: a stack of the same item with a different usage triggers only
        // through usageChanged, which uses equals.
        val itemChanged = item !== state.lastItem
        val usageChanged = usage != state.lastUsage

        if (usage != null && (itemChanged || usageChanged)) {
            state.triggerTick = tickCounter
        }
        state.lastItem = item
        state.lastUsage = usage
    }

    private fun alphaFor(state: HandState, alwaysShow: Boolean): Float {
        // Always-show ignores the timer and shows the label whenever the last usage is non-null.
        if (alwaysShow) return if (state.lastUsage != null) 1f else 0f
        if (state.triggerTick < 0) return 0f
        val elapsed = tickCounter - state.triggerTick
        return when {
            elapsed < 0 -> 0f
            elapsed < HOLD_TICKS -> 1f
            // Linear fade, for example elapsed 35 gives 1 - 5/10 = 0.5.
            elapsed < HOLD_TICKS + FADE_TICKS -> 1f - (elapsed - HOLD_TICKS).toFloat() / FADE_TICKS
            else -> 0f
        }
    }

    private fun formatText(usage: CustomUsageUtil.ItemUsage, useOpsuchtFormat: Boolean): String =
        if (useOpsuchtFormat) {
            "Haltbarkeit: ${usage.current}/${usage.max}"
        } else {
            // Clamped at zero, so current 12 with max 10 shows 0 rather than -2.
            val remaining = (usage.max - usage.current).coerceAtLeast(0)
            "$remaining Nutzungen übrig"
        }

    private fun updateLabel(id: class_2960, state: HandState, useOpsuchtFormat: Boolean, alwaysShow: Boolean) {
        val label = Hud.getComponent(id) as? LabelComponent ?: return
        val alpha = alphaFor(state, alwaysShow)
        val usage = state.lastUsage
        // The label stays registered and only gets empty text, so it can reappear on the next
        // tick.
        if (alpha <= 0f || usage == null) {
            label.text(class_2561.method_43473())
            return
        }
        label.text(class_2561.method_43470(formatText(usage, useOpsuchtFormat)))
        // The alpha is applied over the fixed text colour's RGB parts on every update.
        label.color(Color(TEXT_COLOR.red(), TEXT_COLOR.green(), TEXT_COLOR.blue(), alpha))
    }

    private fun clearLabel(id: class_2960) {
        val label = Hud.getComponent(id) as? LabelComponent ?: return
        label.text(class_2561.method_43473())
    }
}
