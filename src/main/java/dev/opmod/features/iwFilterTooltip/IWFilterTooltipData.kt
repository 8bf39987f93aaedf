/*
 * Carries the resolved items and mode from IWFilterPreview to IWFilterTooltipComponent, which
 * draws them.
 */
package dev.opmod.features.iwFilterTooltip

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_5632

@Environment(EnvType.CLIENT)
data class IWFilterTooltipData(
    val items: List<class_1799>,
    val mode: FilterMode,
) : class_5632
