package dev.opmod.market

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

// =============================================================================
//  Datenstrukturen
// =============================================================================

/**
 * Preisdaten eines Items.
 *
 * buyPrice  = Spieler kauft (Betrag den man bezahlt)
 * sellPrice = Spieler verkauft (Betrag den man bekommt)
 * buyOrders = Anzahl aktiver Kauf-Angebote
 * sellOrders = Anzahl aktiver Verkauf-Angebote
 */
@Environment(EnvType.CLIENT)
data class MarketPrice(
    val buyPrice:   Double,
    val sellPrice:  Double,
    val buyOrders:  Int,
    val sellOrders: Int,
) {

    /** Kann man das Item verkaufen? */
    val isSellable: Boolean get() = sellOrders > 0
}
