/*
 * Pairs an exchange id with its looked-up stack, which is null for unknown ids.
 */
package dev.opmod.features.iwExchanger

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_5632

@Environment(EnvType.CLIENT)
data class IWExchangerTooltipData(
    val exchangeId:   String,
    val exchangeItem: class_1799?,
) : class_5632
