package dev.opmod.market

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Gesamtwert eines Shulker-Inhalts aus Markt-, Shard- und Auktionshaus-Preisen.
 */
@Environment(EnvType.CLIENT)
data class ShulkerValue(
    val buyTotal: Double,
    val sellTotal: Double,
    val shardTotal: Double,
    val ahTotal: Double
)
