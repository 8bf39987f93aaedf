package dev.opmod.features.iwBundleTooltip

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback
import net.minecraft.class_1799
import net.minecraft.class_2509
import net.minecraft.class_310
import net.minecraft.class_5632
import net.minecraft.class_9334
import java.util.Optional

/**
 * Client-side listener that turns [IWBundleTooltipData] into a drawable
 * [IWBundleTooltipComponent], registered via [register].
 */
@Environment(EnvType.CLIENT)
object IWBundlePreview {

    fun register() {
        // Returns null for any other data type, so this listener only handles IWBundleTooltipData.
        TooltipComponentCallback.EVENT.register(TooltipComponentCallback { data ->
            if (data is IWBundleTooltipData) IWBundleTooltipComponent(data) else null
        })
    }

    /**
     * Reads the IWAbilityBundle NBT from [stack] and returns the contained items
     * as a list, along with slot usage info. Returns empty if the config flag is off,
     * the item isn't a bundle, no world is loaded, or the NBT doesn't have items.
     */
    fun getTooltipData(stack: class_1799): Optional<class_5632> {
        // The flag is checked before any NBT is touched, so nothing is parsed while the preview is
        // off.
        if (!ConfigManager.get().inventory.abilityBackpackShowPreview) return Optional.empty()

        val customData = stack.method_58694(class_9334.field_49628) ?: return Optional.empty()
        val root = customData.method_57461()

        if (!root.method_10545("IWAbilityBundle")) return Optional.empty()
        // A loaded world is required because the item parse below uses its registry-backed ops.
        val world = class_310.method_1551().field_1687 ?: return Optional.empty()

        try {
            val bundleNbt = root.method_10580("IWAbilityBundle")?.method_68571()?.orElse(null) ?: return Optional.empty()
            // A missing slots or maxSlots value becomes 0 instead of cancelling the preview.
            val slots = bundleNbt.method_10580("slots")?.method_68602()?.orElse(0) ?: 0
            val maxSlots = bundleNbt.method_10580("maxSlots")?.method_68602()?.orElse(0) ?: 0

            // The stacks sit two levels down: IWAbilityBundle, then compound "items", then list
            // "items".
            val itemsContainer = bundleNbt.method_10580("items")?.method_68571()?.orElse(null) ?: return Optional.empty()
            val nbtList = itemsContainer.method_10580("items")?.method_68592()?.orElse(null) ?: return Optional.empty()

            if (nbtList.isEmpty()) return Optional.empty()

            val ops = world.method_30349().method_57093(class_2509.field_11560)
            val items = buildList {
                for (i in 0 until nbtList.size) {
                    // Entries that are not compounds are skipped, and entries that fail to parse
                    // are dropped, so items can be shorter than nbtList.
                    val compound = nbtList[i].method_68571().orElse(null) ?: continue
                    class_1799.field_24671.parse(ops, compound).result().ifPresent(::add)
                }
            }

            return if (items.isEmpty()) Optional.empty()
            else Optional.of(IWBundleTooltipData(items, slots, maxSlots))
        } catch (e: Exception) {
            return Optional.empty()
        }
    }
}
