/*
 * Adds price, shard-value and shulker-content lines to item tooltips by registering three
 * independent listeners on the Fabric tooltip event. The price listener turns the item's registry
 * path into an upper-case key and looks it up in MarketCache and SwAbcPriceFetcher. It picks
 * sources by the configured display mode and appends buy and sell lines, scaled by stack count
 * while Shift is held. Lines for single-source modes are kept in a shared concurrent cache for
 * five seconds per key. The shard listener reads ShardCache, and the hint listener repeats the
 * price and shard checks to decide whether to suggest holding Shift.
 */
package dev.opmod.market

import dev.opmod.config.ConfigManager
import dev.opmod.features.shards.ShardCache
import dev.opmod.market.abc.SwAbcPriceFetcher
import dev.opmod.util.FormatUtil
import dev.opmod.util.IWAbilityUtil
import dev.opmod.util.ItemKey
import dev.opmod.util.TooltipLineBuilder

import java.util.concurrent.ConcurrentHashMap

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback

import org.lwjgl.glfw.GLFW

/**
 * Fügt Marktpreis-, Shard-Wert- und Shulker-Inhalt-Anzeigen in Tooltips ein.
 */
@Environment(EnvType.CLIENT)
object MarketTooltip {

    /**
     * Aufgelöster Preis einer Quelle (Markt oder ABC).
     */
    @Environment(EnvType.CLIENT)
    private data class ResolvedPrice(
        val sourcePrefix: String,
        val buyPrice: Double,
        val sellPrice: Double,
        val currencySuffix: String
    ) {
        /**
         * A price of zero or below counts as missing, so a source with only one side priced yields
         * only that line.
         */
        val hasBuy get() = buyPrice > 0.0
        val hasSell get() = sellPrice > 0.0
        /**
         * Sets the isAbc flag passed to TooltipLineBuilder; it matches the exact prefix used when
         * ABC prices are wrapped in registerPrices.
         */
        val isAbc get() = sourcePrefix == "ABC"
    }
    /**
     * Zwischengespeicherte Tooltip-Zeilen für Single/Fallback Preisanzeige Modi.
     * Gültig, solange die Quelle gleich bleibt und der Eintrag jünger als 5 Sekunden ist.
     */
    @Environment(EnvType.CLIENT)
    private data class CachedTooltipData(
        val sourcePrefix: String,
        val buyLine: net.minecraft.class_2561?,
        val sellLine: net.minecraft.class_2561?,
        val timestamp: Long = System.currentTimeMillis()
    ) {
        /**
         * Entries are checked on read and never removed here; a stale or other-source entry is
         * overwritten by the caller. Example: an entry stored at t=1000 ms with prefix Markt is
         * valid at t=5999 for Markt, but not at t=6000 and never for ABC.
         */
        fun isValid(currentSourcePrefix: String): Boolean {
            return sourcePrefix == currentSourcePrefix &&
                   (System.currentTimeMillis() - timestamp) < 5000 // 5-Sekunden TTL
        }
    }

    /**
     * Keyed by the upper-case price key, with all shulker colours sharing SHULKER_BOX; a
     * ConcurrentHashMap lets clearCache and the tooltip listener use it without extra locking.
     */
    private val CACHE = ConcurrentHashMap<String, CachedTooltipData>()

    /**
     * Leert den Tooltip-Cache.
     */
    fun clearCache() {
        // After this, the next tooltip for every key misses and rebuilds its lines from current
        // prices.
        CACHE.clear()
    }

    /**
     * Registers three separate listeners that each run on every tooltip and append their own lines
     * in this order, so price lines come before shard lines and the Shift hint.
     */
    fun register() {
        // Marktpreis-Tooltip für einzelne Items
        registerPrices()

        // Shard-Wert-Anzeige für einzelne Items
        registerShards()

        // Hinweis auf Shift für die Mengenanzeige
        registerHint()
    }

    private fun registerPrices() {
        ItemTooltipCallback.EVENT.register { stack, _, _, lines ->
            val config = ConfigManager.get().handel.markt
            if (!config.enableItemPrice) return@register
            // Stacks carrying this component get no price lines at all; registerHint applies the
            // same check, so the hint stays consistent.
            if (stack.method_58694(net.minecraft.class_9334.field_49637) != null) return@register

            // Items mit Fähigkeit oder Auktionspreis bekommen keinen Marktpreis
            if (IWAbilityUtil.hasAbility(stack)) return@register
            // hasAuctionPrice is true when the auction entry has a 30-day average or a last sale,
            // and such items show no market price.
            if (hasAuctionPrice(stack)) return@register

            // The key is the registry path without namespace, upper-cased. For example,
            // diamond_sword becomes DIAMOND_SWORD, and this form is used for both price lookups
            // and the cache.
            var key = net.minecraft.class_7923.field_41178
                .method_10221(stack.method_7909())
                .method_12832().uppercase()
            val bold = ConfigManager.get().handel.boldTooltips
            val count = stack.method_7947()
            // Shift is read from the live keyboard state at each callback, not from the tooltip
            // event.
            val shift = isShiftDown()

            // Shulker-Boxen aller Farben teilen sich denselben Preis-Schlüssel
            val isShulker = key.endsWith("SHULKER_BOX")
            // Any path ending in SHULKER_BOX, such as RED_SHULKER_BOX, is collapsed to one key
            // before the lookups.
            if (isShulker) {
                key = "SHULKER_BOX"
            }

            val price = MarketCache.getPrice(key)?.let { ResolvedPrice("Markt", it.buyPrice, it.sellPrice, "$") }
            val abcPrice = SwAbcPriceFetcher.getPrice(key)
                ?.let { ResolvedPrice("ABC", it.buyPrice, it.sellPrice, "$") }

            // Sammle Preise basierend auf Anzeige-Modus
            val sources = mutableListOf<ResolvedPrice>()
            // MARKET_FALLBACK uses the market price and takes ABC only when the market has none,
            // ABC_FALLBACK does the reverse, and only BOTH can yield two sources.
            when (config.displayMode) {
                dev.opmod.config.categories.PriceDisplayMode.MARKET_ONLY -> {
                    if (price != null) sources.add(price)
                }
                dev.opmod.config.categories.PriceDisplayMode.ABC_ONLY -> {
                    if (abcPrice != null) sources.add(abcPrice)
                }
                dev.opmod.config.categories.PriceDisplayMode.BOTH -> {
                    if (price != null) sources.add(price)
                    if (abcPrice != null) sources.add(abcPrice)
                }
                dev.opmod.config.categories.PriceDisplayMode.MARKET_FALLBACK -> {
                    val primary = price ?: abcPrice
                    if (primary != null) sources.add(primary)
                }
                dev.opmod.config.categories.PriceDisplayMode.ABC_FALLBACK -> {
                    val primary = abcPrice ?: price
                    if (primary != null) sources.add(primary)
                }
            }

            // With no price, ordinary items end here, but a shulker box still shows its content
            // value or hint.
            if (sources.isEmpty()) {
                // Shulker-Inhaltswert auch ohne eigenen Preis anzeigen
                if (isShulker) {
                    renderShulkerLines(stack, lines, bold, shift)
                }
                return@register
            }

            // Bei Shift gedrückt: Preise mit Menge anzeigen
            if (shift && count > 1) {
                // With Shift held on a stack of more than one, every chosen source is scaled by
                // the count and the cache is bypassed. For example, a buy price of 2.5 on 64 items
                // shows Markt-Kaufpreis x64 with 160. The early return also skips the shulker
                // lines below.
                for (resolved in sources) {
                    if (resolved.hasBuy) lines.add(
                        TooltipLineBuilder.line(
                            "${resolved.sourcePrefix}-Kaufpreis x$count", "${FormatUtil.coins(resolved.buyPrice * count)}${resolved.currencySuffix}", bold, isAbc = resolved.isAbc))
                    if (resolved.hasSell) lines.add(
                        TooltipLineBuilder.line(
                            "${resolved.sourcePrefix}-Verkaufspreis x$count", "${FormatUtil.coins(resolved.sellPrice * count)}${resolved.currencySuffix}", bold, isAbc = resolved.isAbc))
                }
                return@register
            }

            // Bei "BOTH" Modus ohne Shift: zeige beide Quellen separat
            if (config.displayMode == dev.opmod.config.categories.PriceDisplayMode.BOTH) {
                // BOTH mode is not cached, because its lines come from two sources and a cache
                // entry holds only one prefix.
                for (resolved in sources) {
                    if (resolved.hasBuy) lines.add(
                        TooltipLineBuilder.line(
                            "${resolved.sourcePrefix}-Kaufpreis", "${FormatUtil.coins(resolved.buyPrice)}${resolved.currencySuffix}", bold, isAbc = resolved.isAbc))
                    if (resolved.hasSell) lines.add(
                        TooltipLineBuilder.line(
                            "${resolved.sourcePrefix}-Verkaufspreis", "${FormatUtil.coins(resolved.sellPrice)}${resolved.currencySuffix}", bold, isAbc = resolved.isAbc))
                }
            } else {
                // Nutze Cache für Single/Fallback Modus
                val resolved = sources.first()
                // A hit needs the same key, the same source prefix and an age under five seconds;
                // otherwise the lines are built from the current price and replace the entry.
                // Within those five seconds, a changed price in MarketCache or SwAbcPriceFetcher
                // is not shown.
                val cached = CACHE[key]?.takeIf { it.isValid(resolved.sourcePrefix) } ?: run {
                    // Cache miss – berechne Zeilen
                    val buyLine = if (resolved.hasBuy) TooltipLineBuilder.line(
                        "${resolved.sourcePrefix}-Kaufpreis", "${FormatUtil.coins(resolved.buyPrice)}${resolved.currencySuffix}", bold, isAbc = resolved.isAbc)
                    else null
                    val sellLine = if (resolved.hasSell) TooltipLineBuilder.line(
                        "${resolved.sourcePrefix}-Verkaufspreis", "${FormatUtil.coins(resolved.sellPrice)}${resolved.currencySuffix}", bold, isAbc = resolved.isAbc)
                    else null
                    val data = CachedTooltipData(resolved.sourcePrefix, buyLine, sellLine)
                    CACHE[key] = data
                    data
                }

                // Zeilen aus Cache hinzufügen
                cached.buyLine?.let { lines.add(it) }
                cached.sellLine?.let { lines.add(it) }
            }

            // Reached after unscaled price lines, so a priced shulker box shows its own price
            // first and then its content value or hint.
            if (isShulker) {
                renderShulkerLines(stack, lines, bold, shift)
            }
        }
    }

    /**
     * Zeigt den Inhaltswert einer Shulker-Box; ohne Shift nur einen Hinweis,
     * sofern die Box bewertbaren Inhalt hat.
     */
    private fun renderShulkerLines(
        stack: net.minecraft.class_1799,
        lines: MutableList<net.minecraft.class_2561>,
        bold: Boolean,
        shift: Boolean
    ) {
        val sv = ShulkerValueCalculator.calculate(stack)
        // Any positive market buy, sell or auction total counts as valuable content; the shard
        // total is not considered here and is shown by registerShards instead.
        val hasContent = sv.buyTotal > 0 || sv.sellTotal > 0 || sv.ahTotal > 0
        // Without Shift, only a one-line hint is added, and only if there is something to show; an
        // empty box adds nothing.
        if (!shift) {
            if (hasContent) {
                lines.add(
                    net.minecraft.class_2561.method_43470(
                        "§8(Halte SHIFT für Inhaltswert)"
                    )
                )
            }
            return
        }
        // Each total gets its own line and zero totals are left out, so a box holding only
        // auction-priced items shows just the AH line under Shift.
        if (sv.buyTotal > 0) {
            lines.add(
                TooltipLineBuilder.line(
                    "Inhalt Markt-Kaufwert",
                    "${FormatUtil.coins(sv.buyTotal)}$",
                    bold
                )
            )
        }
        if (sv.sellTotal > 0) {
            lines.add(
                TooltipLineBuilder.line(
                    "Inhalt Markt-Verkaufswert",
                    "${FormatUtil.coins(sv.sellTotal)}$",
                    bold
                )
            )
        }
        if (sv.ahTotal > 0) {
            lines.add(
                TooltipLineBuilder.line(
                    "Geschätzter Inhalt AH-Wert",
                    "${FormatUtil.coins(sv.ahTotal)}$",
                    bold
                )
            )
        }
    }

    private fun registerShards() {
        ItemTooltipCallback.EVENT.register { stack, _, _, lines ->
            if (!ConfigManager.get().handel.shards.enableShardValue) return@register

            // ItemKey.of gives a different key than the upper-case price key; items without a
            // ShardCache entry get no shard line.
            val key = ItemKey.of(stack)
            val entry = ShardCache.get(key) ?: return@register

            val bold = ConfigManager.get().handel.boldTooltips
            val count = stack.method_7947()
            val shift = isShiftDown()
            val boldCode = if (bold) "§l" else ""
            // Shulker-Boxen: zeige Gesamt-Shard-Wert des Inhalts, nicht Einzelstapel-Rate.
            if (key.substringBefore('|').endsWith("shulker_box")) {
                val sv = ShulkerValueCalculator.calculate(stack)
                if (sv.shardTotal > 0) {
                    lines.add(
                        net.minecraft.class_2561.method_43470(
                            "§b${boldCode}Inhalt Shardwert: §9${FormatUtil.shards(sv.shardTotal)}"
                        )
                    )
                }
                return@register
            }
            // The arrow compares the current rate to its base: up when rate is at least base, down
            // otherwise, and none when base is zero or negative. For example, base 10 and rate 9.5
            // give a down arrow.
            val arrow = if (entry.base > 0.0) {
                if (entry.rate >= entry.base) "§a▲" else "§c▼"
            } else ""
            // Bei SHIFT-Druck: Shardwert mit Menge anzeigen
            val displayCount = if (shift && count > 1) count else 1
            // The rate is multiplied only with Shift on a stack above one, so rate 1.5 on 12 items
            // shows 18; otherwise the single-item rate is shown.
            lines.add(
                net.minecraft.class_2561.method_43470(
                    "§b${boldCode}Shardwert: §9$boldCode" +
                    "${FormatUtil.shards(entry.rate * displayCount)} $arrow"
                )
            )
        }
    }

    /**
     * The hint appears only for stacks of two or more, since only then does Shift change a value.
     */
    private fun registerHint() {
        ItemTooltipCallback.EVENT.register { stack, _, _, lines ->
            if (stack.method_7947() <= 1) return@register
            // Shulker colours are not collapsed here because shulker paths return right after this
            // lookup.
            val path = net.minecraft.class_7923.field_41178
                .method_10221(stack.method_7909())
                .method_12832().uppercase()
            // Shulker-Boxen haben einen eigenen Shift-Hinweis
            if (path.endsWith("SHULKER_BOX")) return@register
            // Hinweis anzeigen, wenn das Item einen Preis oder einen Shardwert hat
            val hasPrice = stack.method_58694(net.minecraft.class_9334.field_49637) == null &&
                           !IWAbilityUtil.hasAbility(stack) &&
                           !hasAuctionPrice(stack) &&
                           (MarketCache.getPrice(path) != null ||
                            SwAbcPriceFetcher.hasPrice(path))
            val hasShard = ShardCache.get(ItemKey.of(stack)) != null
            // hasPrice repeats the skip conditions of registerPrices and accepts either a market
            // or an ABC price; hasShard uses the same ShardCache lookup as registerShards.
            if (hasPrice || hasShard) {
                lines.add(
                    net.minecraft.class_2561.method_43470(
                        "§8(Halte Shift für x${stack.method_7947()})"
                    )
                )
            }
        }
    }

    private fun hasAuctionPrice(stack: net.minecraft.class_1799): Boolean {
        // Returns false when the stack has no auction key or no cached auction entry; an entry
        // counts only if it has a 30-day average or a last sale price.
        val hash = AuctionKeyResolver.resolve(stack) ?: return false
        val price = AuctionCache.get(hash) ?: return false
        return price.avg30d != null || price.lastSellPrice != null
    }

    private fun isShiftDown(): Boolean {
        // Polls the game window through GLFW, so either Shift key counts if it is pressed at the
        // moment the tooltip is built.
        val handle = net.minecraft.class_310.method_1551().method_22683().method_4490()
        return GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS
    }
}
