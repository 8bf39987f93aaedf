/*
 * One breakdown row holding a name, count, value, shard value and an ABC-price flag.
 */
package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
data class ItemLine(
    val name: class_2561,
    val count: Int,
    val value: Double,
    val shardValue: Double,
    val isAbc: Boolean = false
)
