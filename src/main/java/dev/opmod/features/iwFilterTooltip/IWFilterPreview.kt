/*
 * Builds tooltip preview data from a stack's custom data. getTooltipData reads the
 * IWInventoryFilterAbility compound, turns its filterMode string into a FilterMode, and resolves
 * its materials names into stacks, wrapping both in IWFilterTooltipData. register adds a tooltip
 * component callback that turns that data into an IWFilterTooltipComponent. A preview is produced
 * only when the preview setting is on and at least one material name resolves; every other outcome
 * is an empty Optional.
 */
package dev.opmod.features.iwFilterTooltip

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_5632
import net.minecraft.class_7923
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object IWFilterPreview {

    fun register() {
        // Any other data type gets null, so this listener builds components only for
        // IWFilterTooltipData.
        TooltipComponentCallback.EVENT.register { data ->
            if (data is IWFilterTooltipData) IWFilterTooltipComponent(data) else null
        }
    }

    fun getTooltipData(stack: class_1799): java.util.Optional<class_5632> {
        if (!ConfigManager.get().inventory.itemFilterShowPreview)
            return java.util.Optional.empty()

        // A stack with no custom data, or whose root lacks the filter key, gets no preview.
        val custom = stack.method_58694(class_9334.field_49628) ?: return java.util.Optional.empty()
        val root = custom.method_57461()
        if (!root.method_10545("IWInventoryFilterAbility")) return java.util.Optional.empty()

        return try {
            // If the entry is missing or does not convert, the early return gives no preview.
            val filter = root.method_10580("IWInventoryFilterAbility")?.method_68571()?.orElse(null)
                ?: return java.util.Optional.empty()

            // Only the exact, case-sensitive string "WHITELIST" selects whitelist mode; a missing
            // or different value falls back to BLACKLIST.
            val modeStr = filter.method_10558("filterMode").orElse("BLACKLIST")
            val mode = if (modeStr == "WHITELIST") FilterMode.WHITELIST else FilterMode.BLACKLIST

            // materials must be present as a list, and elements that yield no string are dropped.
            val materialsRaw = filter.method_10580("materials")?.method_68592()?.orElse(null)
                ?: return java.util.Optional.empty()

            // Unknown material names resolve to air and are skipped
            val items = materialsRaw
                .mapNotNull { el ->
                    val name = el.method_68658().orElse(null) ?: return@mapNotNull null
                    // Each name is lowercased and paired with "minecraft", so "DIAMOND" and
                    // "diamond" resolve to the same entry.
                    val item = class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", name.lowercase()))
                    if (item != class_1802.field_8162) class_1799(item) else null
                }

            // When no name resolves, no preview is shown rather than an empty grid.
            if (items.isEmpty()) java.util.Optional.empty()
            else java.util.Optional.of(IWFilterTooltipData(items, mode))

        } catch (e: Exception) {
            // Any exception thrown while reading or resolving entries results in no preview
            // instead of escaping tooltip building.
            java.util.Optional.empty()
        }
    }
}
