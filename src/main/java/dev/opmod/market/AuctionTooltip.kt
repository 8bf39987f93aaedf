/*
 * Adds auction price lines to item tooltips when the stack resolves to a key that is present in
 * AuctionCache. The estimated-price line comes first and the last-sale line follows.
 */
package dev.opmod.market

import dev.opmod.config.ConfigManager
import dev.opmod.util.FormatUtil
import dev.opmod.util.TooltipLineBuilder
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback

@Environment(EnvType.CLIENT)
object AuctionTooltip {
    fun register() {
        ItemTooltipCallback.EVENT.register { stack, _, _, lines ->
            val hash = AuctionKeyResolver.resolve(stack) ?: return@register
            val entry = AuctionCache.get(hash) ?: return@register
            // The config is read each time a tooltip is built, so a change to the bold setting
            // applies at once.
            val bold = ConfigManager.get().handel.boldTooltips

            // Durchschnittlicher Preis
            val avg = entry.avg30d
            val count = entry.sellCount
            if (avg != null) {
                // A null count counts as 0, and fewer than 5 sales shows "–" instead of the
                // average. For example, count 3 gives "–" with " §8(3, wenig Daten)", and a null
                // count gives "–" with no suffix. If avg30d is null, no line is added at all.
                val enough = (count ?: 0) >= 5
                val countSuffix = if (count != null)
                    if (enough) " §8($count)" else " §8($count, wenig Daten)"
                else ""

                if (enough) {
                    lines.add(TooltipLineBuilder.line(
                        "Geschätzter AH Preis", "${FormatUtil.coins(avg)}$", bold, countSuffix
                    ))
                } else {
                    lines.add(TooltipLineBuilder.line(
                        "Geschätzter AH Preis", "§7–", bold, countSuffix
                    ))
                }
            }

            // Letzter Verkauf
            val lastSell = entry.lastSellPrice
            if (lastSell != null) {
                lines.add(TooltipLineBuilder.line(
                    "Letzter AH Verkauf", "${FormatUtil.coins(lastSell)}$", bold
                ))
            }
        }
    }
}
