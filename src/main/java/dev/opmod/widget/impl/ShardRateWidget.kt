/*
 * Draws a box listing every cached shard entry under a header, each with its item icon scaled down
 * and its rate shown either absolutely or as a percentage against its base value. Render rebuilds
 * the line list when the cache size or display mode changes or after 5 s, storing the lines and
 * content size that width and height read. Rates and percentages are written with a comma as
 * decimal separator, and rates also get dots between thousand groups.
 */
package dev.opmod.widget.impl

import dev.opmod.config.ConfigManager
import dev.opmod.features.shards.ShardCache
import dev.opmod.features.shards.ShardEntry
import dev.opmod.widget.AbstractWidget
import dev.opmod.widget.WidgetEditScreen

import io.github.notenoughupdates.moulconfig.platform.MoulConfigPlatform

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_5250

/**
 * Shard-rate overlay widget.
 *
 * Positioned at the far left of the screen.
 * Rebuilds its layout lazily when the cache size or display mode changes, or every 5 s.
 *
 * Icons are rendered at [ICON_SCALE] (~62 % of native 16 px ≈ 10 px).
 */
@Environment(EnvType.CLIENT)
class ShardRateWidget : AbstractWidget("shard_rates") {

    override val displayName: String = "Shardkurse"

    /**
     * One drawn row; header and placeholder rows have no entry and therefore no icon or icon
     * offset.
     */
    private data class WidgetLine(
        val text:  class_2561,
        val entry: ShardEntry? = null
    )

    private var lines: List<WidgetLine> = emptyList()
    private var contentWidth  = 0
    private var contentHeight = 0
    private var lastRebuildMs  = 0L
    /**
     * The initial -1 cannot match a real cache size, so the first render rebuilds.
     */
    private var lastCacheSize  = -1
    private var lastDisplayMode = -1

    companion object {
        const val PADDING      = 4
        const val LINE_H       = 12
        const val ICON_SIZE    = 10   // native rendered icon width px
        const val ICON_GAP     = 2    // px gap between icon and text
        /**
         * 10 / 16 = 0.625, shrinking a 16 px item to the 10 px slot reserved by ICON_SIZE.
         */
        val ICON_SCALE         = ICON_SIZE / 16f   // scale from 16px item texture
    }

    init {
        x     = 0.021
        y     = 0.298
        scale = 0.7f
    }

    override fun resetPosition() {
        x     = 0.021
        y     = 0.298
        scale = 0.7f
    }

    /**
     * Clamped to at least 12 px so the box never collapses to nothing before the first rebuild.
     */
    override val width:  Int get() = (contentWidth  + PADDING * 2).coerceAtLeast(12)
    override val height: Int get() = (contentHeight + PADDING * 2).coerceAtLeast(12)

    override val isEnabled: Boolean get() =
        ConfigManager.get().handel.shards.showShardWidget

    override val isVisible: Boolean get() =
        isEnabled && ShardCache.size() > 0

    override fun render(context: class_332) {
        val tr  = class_310.method_1551().field_1772
        val now = System.currentTimeMillis()
        val currentSize = ShardCache.size()
        val currentMode = ConfigManager.get().handel.shards.displayMode

        if (currentSize != lastCacheSize || currentMode != lastDisplayMode || now - lastRebuildMs > 5_000L) {
            rebuildLines(tr, currentMode)
            lastCacheSize   = currentSize
            lastDisplayMode = currentMode
            lastRebuildMs   = now
        }

        if (lines.isEmpty()) return

        var drawY = PADDING
        for (line in lines) {
            val iconStack = line.entry?.itemStack
            val hasIcon   = iconStack != null
            val iconOffsetX = if (hasIcon) ICON_SIZE + ICON_GAP else 0

            if (iconStack != null) {
                // Center the icon vertically within the line
                val iconY = drawY + (LINE_H - ICON_SIZE) / 2
                // With LINE_H 12 and ICON_SIZE 10 the icon sits 1 px below the row top. Pushing
                // and popping the matrix keeps the translate and scale from affecting the text
                // drawn after it.
                val m = context.method_51448()
                m.pushMatrix()
                m.translate(PADDING.toFloat(), iconY.toFloat())
                m.scale(ICON_SCALE, ICON_SCALE)
                context.method_51427(iconStack, 0, 0)
                m.popMatrix()
            }

            // Text starts 2 px into the 12 px row and is shifted right past the icon when one was
            // drawn.
            val textY = drawY + 2
            context.method_27535(tr, line.text, PADDING + iconOffsetX, textY, 0xFFFFFFFF.toInt())
            drawY += LINE_H
        }
    }

    override fun openConfig(screen: WidgetEditScreen) {
        val editor = ConfigManager.createEditor()
        val jumpTarget = editor.allCategories.values
            .firstOrNull { it.displayName.toString().contains("Shard", ignoreCase = true) }
        // Falls back to the editor's default category when no category name contains Shard.
        if (jumpTarget != null) editor.setSelectedCategory(jumpTarget)
        MoulConfigPlatform.instance?.openWrappedScreen(editor)
    }

    // -- layout builder -----------------------------------------------------

    private fun rebuildLines(tr: class_327, displayMode: Int) {
        // Sorting by display name gives a stable row order across rebuilds.
        val entries = ShardCache.getAll().values.sortedBy { it.displayName }
        val built   = mutableListOf<WidgetLine>()
        var h = 0
        var w = 0

        // Tracks height as rows times LINE_H and width as the widest text plus icon space for rows
        // that carry an entry.
        fun add(text: class_2561, entry: ShardEntry? = null) {
            built += WidgetLine(text, entry)
            h += LINE_H
            val iconExtra = if (entry != null) ICON_SIZE + ICON_GAP else 0
            w = maxOf(w, tr.method_27525(text) + iconExtra)
        }

        add(class_2561.method_43470("Shardkurse").method_27695(class_124.field_1078, class_124.field_1067))

        if (entries.isEmpty()) {
            // Placeholder row when the cache holds no entries.
            add(class_2561.method_43470("Laden...").method_27692(class_124.field_1080))
        } else {
            for (entry in entries) {
                add(buildLine(entry, displayMode), entry)
            }
        }

        lines         = built
        contentHeight = h
        contentWidth  = w
    }

    // -- line builders ------------------------------------------------------

    private fun buildLine(entry: ShardEntry, displayMode: Int): class_5250 {
        val namePrefix = class_2561.method_43470("${entry.displayName}: ").method_27692(class_124.field_1062)
        // Mode 1 selects the percentage suffix; any other value falls back to the absolute rate.
        return if (displayMode == 1) {
            namePrefix.method_10852(buildPercentSuffix(entry))
        } else {
            namePrefix.method_10852(buildAbsoluteSuffix(entry))
        }
    }

    private fun buildAbsoluteSuffix(entry: ShardEntry): class_5250 {
        // A rate equal to the base takes the same colour as a rate above it.
        val valColor  = if (entry.rate >= entry.base) class_124.field_1060 else class_124.field_1061
        return class_2561.method_43470(formatRate(entry.rate)).method_27692(valColor)
    }

    private fun buildPercentSuffix(entry: ShardEntry): class_5250 {
        // Relative change from base: rate 110 and base 100 give +10,00%, rate 90 gives -10,00%; a
        // zero base yields +0,00% instead of dividing by zero.
        val pct      = if (entry.base == 0.0) 0.0 else (entry.rate / entry.base - 1.0) * 100.0
        val valColor = if (pct >= 0) class_124.field_1060 else class_124.field_1061
        val sign     = if (pct >= 0) "+" else ""
        return class_2561.method_43470("$sign${formatPct(pct)}%").method_27692(valColor)
    }

    private fun formatRate(rate: Double): String {
        val intPart = rate.toLong()
        // Two decimals by rounding the fraction; coerceIn caps at 99, so 0.996 becomes 0,99 rather
        // than carrying into the integer part.
        val decPart = Math.round((rate - intPart) * 100).toInt().coerceIn(0, 99)
        return "${thousands(intPart)},${decPart.toString().padStart(2, '0')}"
    }

    private fun formatPct(pct: Double): String {
        val abs     = Math.abs(pct)
        val intPart = abs.toLong()
        // Formats the magnitude and re-adds the minus sign, so negative values keep correct
        // digits; no thousands grouping is applied here.
        val decPart = Math.round((abs - intPart) * 100).toInt().coerceIn(0, 99)
        val sign    = if (pct < 0) "-" else ""
        return "$sign$intPart,${decPart.toString().padStart(2, '0')}"
    }

    private fun thousands(v: Long): String {
        // Builds groups from the right: 1005042 yields chunks 42, 5 and 1, padded to 042 and 005
        // except the leading group, giving 1.005.042.
        if (v < 1_000) return v.toString()
        val sb = StringBuilder()
        var num = v
        while (num > 0) {
            if (sb.isNotEmpty()) sb.insert(0, '.')
            val chunk = num % 1_000
            num /= 1_000
            // inner groups are zero-padded to three digits
            sb.insert(0, if (num > 0) (1_000 + chunk).toString().substring(1) else chunk.toString())
        }
        return sb.toString()
    }
}
