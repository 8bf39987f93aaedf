/*
 * Draws a green overlay on every slot whose item the market cache marks as sellable, but only
 * while the highlight option is on and the open screen's title contains "Items verkaufen". For
 * each occupied slot it first skips stacks carrying a particular data component or a "Gewinntyp »"
 * lore line. It then looks up the item's uppercased registry path in MarketCache. The caller must
 * supply the draw context during screen rendering.
 */
package dev.opmod.features

import dev.opmod.config.ConfigManager
import dev.opmod.market.AuctionKeyResolver
import dev.opmod.market.MarketCache
import dev.opmod.mixin.client.HandledScreenAccessor
import dev.opmod.util.SlotHighlightRenderer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_332
import net.minecraft.class_465
import net.minecraft.class_7923
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object MarketItemHighlighter {
    /**
     * The literal exceeds Int's range, so Kotlin types it as Long; toInt() keeps the same 32 bits
     * as a negative Int.
     */
    private const val COLOR = 0x8039FF14.toInt() // Green overlay

    fun renderHighlights(context: class_332, handledScreen: class_465<*>) {
        if (!ConfigManager.get().handel.markt.highlightSellableItems) return
        
        val title = handledScreen.method_25440().string
        if (!title.contains("Items verkaufen")) return

        val accessor = handledScreen as HandledScreenAccessor
        val screenX = accessor.x
        val screenY = accessor.y

        for (slot in handledScreen.method_17577().field_7761) {
            // Empty slots and stacks that have the given component are passed over before any lore
            // or price work.
            if (!slot.method_7681() || slot.method_7677().method_57826(class_9334.field_49637)) continue
            
            val lore = AuctionKeyResolver.stackLore(slot.method_7677())
            // Items whose lore carries a "Gewinntyp »" line are skipped
            if (lore.any { it.contains("Gewinntyp »") }) continue
            
            // The key is the registry path without namespace, uppercased, so "diamond_sword"
            // becomes "DIAMOND_SWORD".
            val id = class_7923.field_41178.method_10221(slot.method_7677().method_7909()).method_12832().uppercase()
            // Items with no cached price are never highlighted.
            val price = MarketCache.getPrice(id) ?: continue
            
            if (price.isSellable) {
                // Slot coordinates are relative to the container, so the screen's origin is added
                // to place the overlay.
                SlotHighlightRenderer.draw(context, screenX + slot.field_7873, screenY + slot.field_7872, COLOR)
            }
        }
    }
}
