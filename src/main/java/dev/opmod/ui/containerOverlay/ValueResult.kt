/*
 * Holds item lines keyed by string in insertion order, together with buy, sell and shard totals.
 */
package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class ValueResult(
    val lines: LinkedHashMap<String, ItemLine>,
    val totalBuy: Double,
    val totalSell: Double,
    val totalShards: Double
)
