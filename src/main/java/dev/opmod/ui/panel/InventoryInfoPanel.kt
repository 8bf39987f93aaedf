/*
 * Draws a small panel left of the inventory screen with two optional blocks: a movement-speed
 * percentage and an estimated inventory value. `render` reads both toggles from the config,
 * computes speed fresh on every call, and shows a step-by-step formula tooltip while the mouse is
 * over the speed lines. The inventory value is kept in object-level fields and rebuilt only when a
 * hash over slot ids and counts changes. Each stack's price comes from the auction cache first,
 * then from market or ABC prices according to the configured display mode, and shard values from
 * `ShardCache` are summed alongside.
 */
package dev.opmod.ui.panel

import dev.opmod.config.ConfigManager
import dev.opmod.config.categories.PriceDisplayMode
import dev.opmod.features.shards.ShardCache
import dev.opmod.market.AuctionCache
import dev.opmod.market.AuctionKeyResolver
import dev.opmod.market.MarketCache
import dev.opmod.market.abc.SwAbcPriceFetcher
import dev.opmod.util.FormatUtil
import dev.opmod.util.IWAbilityUtil
import dev.opmod.util.ItemKey

import kotlin.math.abs

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1294
import net.minecraft.class_1304
import net.minecraft.class_1322
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_7923
import net.minecraft.class_9334

/**
 * Zeigt im Inventar links neben dem Inventarfenster zwei Infos an:
 *  - Speed
 *  - Inventarwert (SW-AH × Slotmenge + Shulker, Fallback: Marktmod-Preise)
 *
 * Position: px-72, py+4 → x-Bereich [screenX-72, screenX-6], links neben dem Inventar.
 * Zeilen: py+4 (Speed-Überschrift), py+15 (Speed-Wert/Formel), dann optional py+29/40 (Inv-Value).
 */
@Environment(EnvType.CLIENT)
object InventoryInfoPanel {

    private const val REL_X   = -72
    private const val REL_Y   = 4
    /**
     * Only used for the hover hit-test width of the speed block; text itself is not clipped to it.
     */
    private const val PANEL_W = 66   // REL_X + PANEL_W = -6 → rechter Rand = screenX - 6

    /**
     * `calcSpeed` starts from this value and divides by it, so a final value of 0.13 is shown as
     * 130%.
     */
    private const val BASE_MOVE = 0.1
    private const val BASE_FLY  = 0.4

    // Gecachter Inventarwert
    private var cachedValue  = 0.0
    /**
     * These cached results are shared across frames and are only rewritten inside
     * `refreshInvValue`.
     */
    private var cachedShard  = 0.0
    private var hasShards    = false
    /**
     * Starts at -1 so the first refresh almost surely recomputes instead of reusing the zeroed
     * cache.
     */
    private var lastInvHash  = -1

    /**
     * Rendert die Inventar-Infos neben dem Inventar.
     * @param mouseX/mouseY ermöglichen Hover-Tooltip für Speed.
     */
    fun render(ctx: class_332, screenX: Int, screenY: Int, mouseX: Int, mouseY: Int) {
        val showSpeed = ConfigManager.get().inventory.display.inventorySpeedDisplay
        val showValue = ConfigManager.get().inventory.display.inventoryValueDisplay
        // With both toggles off, neither speed is computed nor the inventory scanned.
        if (!showSpeed && !showValue) return

        val client = class_310.method_1551()
        val player = client.field_1724 ?: return
        val font   = client.field_1772

        // `px` is the panel's left edge used for hit-testing, `x` insets the text by 4 pixels, and
        // each text row advances `y` by 11.
        val px = screenX + REL_X
        var y  = screenY + REL_Y
        val x  = px + 4
        val lh = 11

        // ── Speed (zuerst) ────────────────────────────────────────────────────
        if (showSpeed) {
            val speedStartY = y
            val move = calcSpeed(player, "movement_speed", BASE_MOVE)

            ctx.method_27535(font, class_2561.method_43470("Speed"), x, y, 0xFFAA55FF.toInt())
            y += lh
            // The 0.05-point threshold means a tiny rounding residue shows the grey "+ 0%" instead
            // of a signed value.
            if (move.hasBonus()) {
                // The sign is chosen separately and the magnitude printed with `abs`, so -12.5
                // becomes a red "- 12.5".
                val sign = if (move.bonusPct < 0) "§c- " else "§a+ "
                ctx.method_27535(font, class_2561.method_43470(" $sign${fmtPct(abs(move.bonusPct))}%"), x, y, 0xFFFFFFFF.toInt())
            } else {
                ctx.method_27535(font, class_2561.method_43470(" §8+ 0%"), x, y, 0xFFFFFFFF.toInt())
            }
            y += lh

            // Hover-Tooltip über dem Speed-Block
            if (mouseX in px until px + PANEL_W && mouseY in speedStartY..(y - 1)) {
                renderFormulaTooltip(ctx, font, mouseX, mouseY, move)
            }
            // The 3-pixel gap is only added when a value block follows.
            if (showValue) y += 3
        }

        // ── Inventar-Wert (unten) ─────────────────────────────────────────────
        if (showValue) {
            // Called every frame, but it returns immediately unless the inventory hash changed.
            refreshInvValue(player)
            val currencySuffix = "\$"

            ctx.method_27535(font, class_2561.method_43470("Inventar"), x, y, 0xFFAA55FF.toInt())
            y += lh
            // A dash appears only when no coin value is positive and no stack had a shard entry.
            if (cachedValue <= 0.0 && !hasShards) {
                ctx.method_27535(font, class_2561.method_43470("§8–"), x, y, 0xFFFFFFFF.toInt())
            } else {
                // The shard line lands one row below the coin line, or on the coin line's row when
                // there is no coin value.
                if (cachedValue > 0.0) {
                    ctx.method_27535(font, class_2561.method_43470("§6${FormatUtil.coins(cachedValue.toLong())}$currencySuffix"), x, y, 0xFFFFFFFF.toInt())
                    y += lh
                }
                if (hasShards) {
                    ctx.method_27535(font, class_2561.method_43470("§b${FormatUtil.shards(cachedShard)}"), x, y, 0xFFFFFFFF.toInt())
                }
            }
        }
    }

    // ── Inventarwert (gecacht) ────────────────────────────────────────────────

    private fun refreshInvValue(player: class_1657) {
        val hash = invHash(player)
        // An unchanged hash keeps the previous totals, so price-cache updates alone do not change
        // the displayed value until the inventory changes.
        if (hash == lastInvHash) return
        lastInvHash = hash
        // Totals are reset before summing because every refresh re-adds all slots from scratch.
        cachedValue = 0.0
        cachedShard = 0.0
        hasShards   = false

        val config = ConfigManager.get().handel.markt

        // Walks every slot index of the player inventory, not only the visible grid.
        for (i in 0 until player.method_31548().method_5439()) {
            val stack = player.method_31548().method_5438(i)
            if (stack.method_7960()) continue
            cachedValue += getStackValue(stack, stack.method_7947(), config.displayMode)
            addShards(stack, stack.method_7947())

            // Shulker-Inhalt
            val id = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().uppercase()
            if (id.endsWith("SHULKER_BOX")) {
                // A box without a container component still counted itself above; only its
                // contents are skipped.
                val cont = stack.method_58694(class_9334.field_49622) ?: continue
                cont.method_59714().forEach { innerStack ->
                    cachedValue += getStackValue(innerStack, innerStack.method_7947() * stack.method_7947(), config.displayMode)
                    addShards(innerStack, innerStack.method_7947() * stack.method_7947())
                }
            }
        }
    }

    /**
     * Returns the total for `count` items: auction average first, then a config-selected fallback
     * price, else 0.
     */
    private fun getStackValue(stack: class_1799, count: Int, displayMode: PriceDisplayMode): Double {
        // SW-AH bevorzugen
        val ahPrice = AuctionKeyResolver.resolve(stack)
            ?.let { AuctionCache.get(it)?.avg30d }?.toDouble()
        // A missing or non-positive auction average falls through to the fallback prices.
        if (ahPrice != null && ahPrice > 0.0) return ahPrice * count
        // Kein AH-Preis → Items mit Sonderkomponente oder IW-Ability ignorieren
        if (stack.method_58694(class_9334.field_49637) != null || IWAbilityUtil.hasAbility(stack)) return 0.0

        // All shulker-box variants share the single "SHULKER_BOX" price key.
        val id = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().uppercase()
            .let { if (it.endsWith("SHULKER_BOX")) "SHULKER_BOX" else it }

        // A missing price counts as 0.0, which the fallback modes treat as "try the other source".
        val marktPrice = MarketCache.getPrice(id)?.sellPrice ?: 0.0
        val abcPrice = SwAbcPriceFetcher.getPrice(id)?.sellPrice ?: 0.0

        // BOTH behaves exactly like MARKET_FALLBACK; e.g. market 0.0 and ABC 5.0 give 5.0 in both,
        // but 0.0 under MARKET_ONLY.
        val price = when (displayMode) {
            PriceDisplayMode.MARKET_ONLY -> marktPrice
            PriceDisplayMode.ABC_ONLY -> abcPrice
            PriceDisplayMode.BOTH, PriceDisplayMode.MARKET_FALLBACK -> if (marktPrice > 0) marktPrice else abcPrice
            PriceDisplayMode.ABC_FALLBACK -> if (abcPrice > 0) abcPrice else marktPrice
        }
        return price * count
    }

    /**
     * Any cache hit marks `hasShards`, even when `rate * count` is 0, so a shard line can appear
     * with a zero amount.
     */
    private fun addShards(stack: class_1799, count: Int) {
        ShardCache.get(ItemKey.of(stack))?.let { e ->
            cachedShard += e.rate * count
            hasShards = true
        }
    }

    /**
     * Only each slot's registry id hash plus its count enter the hash, so the cached value is
     * recomputed only when one of those changes in some slot; the Int arithmetic wraps on
     * overflow.
     */
    private fun invHash(player: class_1657): Int {
        var h = 1
        for (i in 0 until player.method_31548().method_5439()) {
            val s = player.method_31548().method_5438(i)
            h = h * 31 + if (s.method_7960()) 0 else (class_7923.field_41178.method_10221(s.method_7909()).hashCode() + s.method_7947())
        }
        return h
    }

    // ── Speed ─────────────────────────────────────────────────────────────────

    private data class SlotPair(val stack: class_1799, val slot: class_1304)

    /**
     * Each stack is paired with its slot so `calcSpeed` can check whether a modifier applies to
     * that slot.
     */
    private fun equipped(player: class_1657) = listOf(
        SlotPair(player.method_6118(class_1304.field_6173), class_1304.field_6173),
        SlotPair(player.method_6118(class_1304.field_6171), class_1304.field_6171),
        SlotPair(player.method_6118(class_1304.field_6169), class_1304.field_6169),
        SlotPair(player.method_6118(class_1304.field_6174), class_1304.field_6174),
        SlotPair(player.method_6118(class_1304.field_6172), class_1304.field_6172),
        SlotPair(player.method_6118(class_1304.field_6166), class_1304.field_6166)
    )

    private data class SpeedResult(
        val totalPct: Double,   // 100 + bonusPct
        val bonusPct: Double,   // (totalPct - 100)
        val base:     Double,
        val addValue: Double,   // sum ADD_VALUE
        val multBase: Double,   // sum MULTIPLY_BASE
        val multTotal: Double,  // product of MULTIPLY_TOTAL
        val step1:    Double,   // base + addValue
        val step2:    Double,   // step1 * (1+multBase)
        val step3:    Double    // step2 * multTotal  (= raw speed)
    ) {
        /**
         * These tolerances decide which rows the tooltip shows and whether the panel prints a
         * signed bonus.
         */
        fun hasBonus(): Boolean = abs(bonusPct) > 0.05
        fun hasAddValue(): Boolean = abs(addValue) > 1e-9
        fun hasMultBase(): Boolean = abs(multBase) > 1e-9
        fun hasMultTotal(): Boolean = abs(multTotal - 1.0) > 1e-9
    }

    /**
     * Sums attribute modifiers from the six equipped stacks whose attribute path ends with
     * `suffix`, applies two status effects, then evaluates (base + add) × (1 + multBase) ×
     * multTotal.
     */
    private fun calcSpeed(player: class_1657, suffix: String, base: Double): SpeedResult {
        var addV = 0.0; var multB = 0.0; var multT = 1.0
        equipped(player).forEach { (stack, slot) ->
            if (stack.method_7960()) return@forEach
            // Stacks without the attribute-modifier component contribute nothing.
            val comp = stack.method_58694(class_9334.field_49636) ?: return@forEach
            comp.comp_2393().forEach { entry ->
                if (entry.comp_2397().method_57286(slot)) {
                    // A missing registry key becomes an empty path, which does not match a
                    // non-empty suffix.
                    val path = entry.comp_2395().method_40230()
                        .map { it.method_29177().method_12832() }
                        .orElse("")
                    if (path.endsWith(suffix)) {
                        // Operations other than these three are ignored.
                        when (entry.comp_2396().comp_2450()) {
                            class_1322.class_1323.field_6328 -> addV  += entry.comp_2396().comp_2449()
                            class_1322.class_1323.field_6330 -> multB += entry.comp_2396().comp_2449()
                            // Total multipliers compound: two +10% entries give 1.1 × 1.1 = 1.21.
                            class_1322.class_1323.field_6331 -> multT *= (1.0 + entry.comp_2396().comp_2449())
                            else -> {}
                        }
                    }
                }
            }
        }
        if (suffix == "movement_speed") {
            // Each effect scales by its `method_5578` value plus one, e.g. a value of 1 adds 0.4
            // to `multB`; the second effect subtracts 0.15 per step.
            player.method_6112(class_1294.field_5904)?.let { multB += 0.2  * (it.method_5578() + 1) }
            player.method_6112(class_1294.field_5909)?.let { multB -= 0.15 * (it.method_5578() + 1) }
        }

        // Example: base 0.1, add 0.02 gives 0.12; multB 0.25 gives 0.15; multT 1.1 gives 0.165, so
        // totalPct is 165 and bonusPct is 65.
        val step1    = base + addV
        val step2    = step1 * (1.0 + multB)
        val step3    = step2 * multT
        val totalPct = step3 / base * 100.0
        val bonusPct = totalPct - 100.0
        return SpeedResult(totalPct, bonusPct, base, addV, multB, multT, step1, step2, step3)
    }

    // ── Formel-Tooltip ────────────────────────────────────────────────────────
    private fun renderFormulaTooltip(ctx: class_332, font: class_327, mx: Int, my: Int, move: SpeedResult) {
        val lines = mutableListOf<class_2561>()
        lines += class_2561.method_43470("§8movement_speed")

        lines += class_2561.method_43470("§f%.4f".format(move.base))

        // Steps whose contribution is negligible are omitted, so the tooltip lists only operations
        // that changed the value.
        if (move.hasAddValue()) {
            val sign = if (move.addValue >= 0) "+" else "-"
            lines += class_2561.method_43470("§7$sign §f%.4f  §8=  §f%.4f".format(abs(move.addValue), move.step1))
        }
        if (move.hasMultBase()) {
            lines += class_2561.method_43470("§7× §f%.4f  §8=  §f%.4f".format(1.0 + move.multBase, move.step2))
        }
        if (move.hasMultTotal()) {
            lines += class_2561.method_43470("§7× §f%.4f  §8=  §f%.4f".format(move.multTotal, move.step3))
        }

        lines += class_2561.method_43470("§8\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
        // The bonus sign is chosen separately and the magnitude printed with `abs`, as in the
        // panel line.
        val sign = if (move.bonusPct < 0) "§c-" else "§a+"
        lines += class_2561.method_43470("§8= §f${fmtPct(move.totalPct)}%  §7(${sign}${fmtPct(abs(move.bonusPct))}%§7)")

        ctx.method_51434(font, lines, mx, my)
    }

    /**
     * Whole numbers print without decimals ("65"), others with one decimal ("12.3"); `format` uses
     * the default locale, so the separator may be a comma.
     */
    private fun fmtPct(v: Double) = if (v == Math.floor(v)) "${v.toInt()}" else "%.1f".format(v)
}
