/*
 * Supplies the tooltip data and tooltip component for the exchange preview. getTooltipData walks
 * the same custom-data path as AutoExchangerSlotOverlay.exchangeIdFrom and wraps the id and its
 * looked-up stack. register maps that data type to IWExchangerTooltipComponent, so it must run
 * before such tooltips are drawn.
 */
package dev.opmod.features.iwExchanger

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback
import net.minecraft.class_1799
import net.minecraft.class_5632
import net.minecraft.class_9334
import java.util.Optional

@Environment(EnvType.CLIENT)
object IWExchangerPreview {

    fun register() {
        // Returning null leaves other data types to other handlers.
        TooltipComponentCallback.EVENT.register { data ->
            if (data is IWExchangerTooltipData) IWExchangerTooltipComponent(data) else null
        }
    }

    fun getTooltipData(stack: class_1799): Optional<class_5632> {
        if (!ConfigManager.get().inventory.autoCompressorShowPreview) return Optional.empty()

        val customData = stack.method_58694(class_9334.field_49628) ?: return Optional.empty()
        val root = customData.method_57461()
        val iwNbt = root.method_10580("IWCustomItems")?.method_68571()?.orElse(null) ?: return Optional.empty()

        val abilities = iwNbt.method_10580("abilities")?.method_68592()?.orElse(null) ?: return Optional.empty()
        val hasAbility = (0 until abilities.size).any { i ->
            abilities[i].method_68571().orElse(null)?.method_10545("AUTO_EXCHANGER") == true
        }
        if (!hasAbility) return Optional.empty()

        val customDataTag = iwNbt.method_10580("customData")?.method_68571()?.orElse(null)
            ?: return Optional.empty()
        val exchangeId = customDataTag.method_10580("exchange")?.method_68658()?.orElse(null)
            ?: return Optional.empty()

        // The id is kept even when findById returns null, so unknown ids still get the component's
        // empty frame.
        return Optional.of(IWExchangerTooltipData(exchangeId, IWExchangerItems.findById(exchangeId)))
    }
}
