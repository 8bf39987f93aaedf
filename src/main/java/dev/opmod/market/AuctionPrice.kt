package dev.opmod.market

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * AuctionPrice
 *
 * Speichert Preisdaten vom OPMOD Worker
 */
@Environment(EnvType.CLIENT)
data class AuctionPrice(
    val avg30d: Long?,            // Durchschnittspreis
    val lastSellPrice: Long?,     // Letzter Verkaufspreis
    val sellCount: Int?,          // Anzahl ausgewerteter Verkäufe
)
