/*
 * Carries a list of item stacks, the occupied slot count and the total slot count as immutable
 * tooltip data.
 */
package dev.opmod.features.iwBundleTooltip

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_5632

@Environment(EnvType.CLIENT)
data class IWBundleTooltipData(
    val items:    List<class_1799>,
    val slots:    Int,  // slots belegt
    val maxSlots: Int,  // belegte + leere Slots
) : class_5632
