package dev.opmod.market.abc

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Represents one tradeable good from sw_abc_prices.
 * [id] is the item id from the price files in upper case.
 * [buyPrice]  = the market's buy price
 * [sellPrice] = the market's sell price
 */
@Environment(EnvType.CLIENT)
data class SwAbcPriceEntry(
    val id: String,
    val buyPrice: Double,
    val sellPrice: Double,
)
