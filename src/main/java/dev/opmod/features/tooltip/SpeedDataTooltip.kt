package dev.opmod.features.tooltip

import dev.opmod.config.ConfigManager
import dev.opmod.config.categories.inventory.InventoryConfig
import dev.opmod.config.categories.inventory.SpeedDisplayMode

import java.util.Locale

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback
import net.minecraft.class_124
import net.minecraft.class_1322
import net.minecraft.class_2561
import net.minecraft.class_5134
import net.minecraft.class_9274
import net.minecraft.class_9334

/**
 * Appends speed modifier data to item tooltips for any item that carries a
 * [Attributes.MOVEMENT_SPEED] attribute modifier in its DataComponents.
 *
 * ### Display modes
 * The display mode is controlled by [InventoryConfig.speedDisplayMode].
 *
 * #### VANILLA
 *   Shows the raw OperationType enum name, e.g.:
 *   ```
 *   -0.15 ADD_MULTIPLIED_BASE (Hand)
 *   ```
 *
 * #### LAYER
 *   Maps the operation to an abstract layer name (Layer B / Layer C),
 *   hiding the underlying mechanic, e.g.:
 *   ```
 *   Layer B (Hand)
 *   ```
 *
 * Only items whose attribute modifiers contain a [Attributes.MOVEMENT_SPEED]
 * entry are modified; all other tooltips remain untouched.
 */
@Environment(EnvType.CLIENT)
object SpeedDataTooltip {

    /**
     * Registers the tooltip lines callback.
     */
    fun register() {
        ItemTooltipCallback.EVENT.register { stack, _, _, lines ->
            val config = ConfigManager.get().inventory
            // The config is read on every tooltip build, so toggling showSpeedData or switching
            // speedDisplayMode takes effect without registering again.
            if (!config.showSpeedData) return@register

            // Stacks without this component get no extra lines. Otherwise each matching entry
            // appends its own line, so two matching entries give two lines.
            val component = stack.method_58694(class_9334.field_49636) ?: return@register

            component.comp_2393().forEach { entry ->
                if (entry.comp_2395() != class_5134.field_23719) return@forEach

                val mod = entry.comp_2396()
                val mode = config.speedDisplayMode

                val opLabel  = operationLabel(mod.comp_2450(), mode)
                val slotLabel = slotLabel(entry.comp_2397())

                val line = if (mode == SpeedDisplayMode.LAYER) {
                    // Layer mode: no numeric value, just the layer + slot
                    "$opLabel ($slotLabel)"
                } else {
                    // Vanilla: value + enum name
                    "${formatValue(mod.comp_2449())} $opLabel ($slotLabel)"
                }

                lines.add(class_2561.method_43470(line).method_27692(class_124.field_1063))
            }
        }
    }

    /**
     * The outer when is exhaustive over SpeedDisplayMode, so a new mode must be handled here
     * before this compiles. In LAYER mode any operation other than the two listed shows "Unknown
     * Layer".
     */
    private fun operationLabel(op: class_1322.class_1323, mode: SpeedDisplayMode): String =
        when (mode) {
            SpeedDisplayMode.VANILLA -> op.name
            SpeedDisplayMode.LAYER   -> when (op) {
                class_1322.class_1323.field_6330 -> "Layer B"
                class_1322.class_1323.field_6331 -> "Layer C"
                else                             -> "Unknown Layer"
            }
        }

    /**
     * Values not listed fall back to their own name.
     */
    private fun slotLabel(slot: class_9274): String = when (slot) {
        class_9274.field_49216 -> "Any"
        class_9274.field_49217 -> "Main Hand"
        class_9274.field_49218 -> "Off Hand"
        class_9274.field_49219 -> "Hand"
        class_9274.field_49223 -> "Head"
        class_9274.field_49222 -> "Chest"
        class_9274.field_49221 -> "Legs"
        class_9274.field_49220 -> "Feet"
        class_9274.field_49224 -> "Armor"
        class_9274.field_50127 -> "Body"
        else                   -> slot.name
    }

    /** Formats a decimal as a readable speed modifier string, e.g. `+0.15` or `-0.1`. */
    private fun formatValue(value: Double): String {
        // Whole numbers skip the decimal format, so 2.0 gives "2". Otherwise trailing zeros and a
        // bare dot are trimmed: -0.1 → "-0.10" → "-0.1", and 0.001 → "0.00" → "0".
        val formatted = if (value == value.toLong().toDouble()) {
            value.toLong().toString()
        } else {
            // Locale.ROOT keeps '.' as the decimal separator, which trimEnd('.') relies on.
            String.format(Locale.ROOT, "%.2f", value).trimEnd('0').trimEnd('.')
        }
        // Zero counts as non-negative and prints "+0". Negative values already carry their minus
        // sign.
        return if (value >= 0) "+$formatted" else formatted
    }
}
