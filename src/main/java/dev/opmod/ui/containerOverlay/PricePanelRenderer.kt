/*
 * Lays out and draws the value panel for a container and reports where its buttons ended up. It
 * sorts the item lines with the chosen sort and value mode and keeps the first 20. It sizes the
 * price and count columns to their widest entry and clips names that overflow what is left. After
 * the lines it draws a remainder note, the total and the three toggle rows. It returns their
 * measured bounds, so the caller can test clicks against what was actually drawn.
 */
package dev.opmod.ui.containerOverlay

import dev.opmod.util.FormatUtil
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * Draws the panel to the left of the container. Example: gx = 200 gives rightX = 186 and leftX = 6.
 */
@Environment(EnvType.CLIENT)
object PricePanelRenderer {

    private const val LINE_H  = 10
    private const val MAX_LINES = 20
    private const val PANEL_W = 180
    private const val GAP     = 14
    private const val COL_GAP = 6

    fun render(
        ctx: class_332, tr: class_327,
        gx: Int, gy: Int,
        result: ValueResult,
        sort: SortMode, mode: ValueMode, fmt: FormatMode,
        showModeBtn: Boolean,
    ): PanelButtons {
        val rightX = gx - GAP
        val leftX = rightX - PANEL_W
        var y  = gy

        // The placeholder bounds with width -1 stand for a button that was not drawn.
        val noBtn = ButtonBounds(0.0, 0.0, -1.0, LINE_H.toDouble())
        val empty = PanelButtons(noBtn, noBtn, noBtn)
        // With no item lines nothing is drawn at all, including the buttons. Every returned bound
        // is then the placeholder.
        if (result.lines.isEmpty()) return empty

        val totalLines = result.lines.size
        // Caps the list at MAX_LINES. For example, 25 lines show 20, and the footer later reports
        // 5 more.
        val shownLines = minOf(totalLines, MAX_LINES)
        val sortedDisplay = result.lines.values
            .sortedWith(sort.comparator(mode))
            .take(shownLines)

        val priceW = sortedDisplay.maxOfOrNull { tr.method_1727(formatValue(mode, fmt, lineValue(mode, it))) } ?: 40
        val countW = sortedDisplay.maxOfOrNull { tr.method_1727("x${it.count}:") } ?: 20
        // Whatever width the price and count columns leave over goes to the names. For example,
        // priceW 50 and countW 20 give 180 - 50 - 6 - 20 - 6 = 98.
        val nameW  = PANEL_W - priceW - COL_GAP - countW - COL_GAP

        // Header
        drawText(ctx, tr, y,
            class_2561.method_43470("Geschätzter Wert: ").method_27692(class_124.field_1054).method_10852(
                class_2561.method_43470("(Zeige $shownLines von $totalLines)").method_27695(class_124.field_1080, class_124.field_1056)
            ), leftX)
        y += LINE_H + 1

        // Item lines
        for (e in sortedDisplay) {
            val valStr   = formatValue(mode, fmt, lineValue(mode, e))
            val countStr = "x${e.count}:"
            // The value is right-aligned at rightX. The count is right-aligned one COL_GAP left of the
            // price column.
            drawText(ctx, tr, y, class_2561.method_43470(valStr).method_27692(valueColor(mode, e)),
                rightX - tr.method_1727(valStr))
            drawText(ctx, tr, y, class_2561.method_43470(countStr).method_27692(class_124.field_1080),
                rightX - priceW - COL_GAP - tr.method_1727(countStr))
            val nameText = class_2561.method_43470("- ").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43473().method_27692(class_124.field_1080).method_10852(e.name.method_27661()))
            // Names that fit are drawn plainly. Longer ones go through the clip box below, so that
            // they cannot run into the count column.
            if (tr.method_27525(nameText) <= nameW) {
                drawText(ctx, tr, y, nameText, leftX)
            } else {
                // The box spans leftX to leftX + nameW and y - 1 to y + LINE_H around this row.
                ctx.method_44379(leftX, y - 1, leftX + nameW, y + LINE_H)
                drawText(ctx, tr, y, nameText, leftX)
                // This call follows the draw to close the box opened above it. Without it, the box
                // would keep affecting later drawing.
                ctx.method_44380()
            }
            y += LINE_H
        }

        // "... und X weitere"
        val remaining = totalLines - shownLines
        if (remaining > 0) {
            drawText(ctx, tr, y, class_2561.method_43470("... und $remaining weitere").method_27692(class_124.field_1063), leftX)
            y += LINE_H
        }

        y += 2

        // Total
        val totalVal = when (mode) {
            ValueMode.SHARDS -> result.totalShards
            // In coins mode the total uses the sell total when it is positive and falls back to
            // the buy total otherwise.
            ValueMode.COINS  -> if (result.totalSell > 0) result.totalSell else result.totalBuy
        }
        drawText(ctx, tr, y,
            class_2561.method_43470("Gesamtwert: ").method_27692(class_124.field_1060).method_10852(
                class_2561.method_43470(formatValue(mode, fmt, totalVal)).method_27692(valueColor(mode))
            ), leftX)
        y += LINE_H + 2

        // Sort button
        val sortT = class_2561.method_43470("Sortierung: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470("[").method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470(sort.label).method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1054))
        drawText(ctx, tr, y, sortT, leftX)
        // The clickable width is the measured width of the whole label, brackets included, at the
        // row's current y.
        val sortBtn = ButtonBounds(leftX.toDouble(), y.toDouble(), tr.method_27525(sortT).toDouble(), LINE_H.toDouble())
        y += LINE_H + 1

        // Format button
        val fmtT = class_2561.method_43470("Zahlenformat: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470("[").method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470(fmt.label).method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1054))
        drawText(ctx, tr, y, fmtT, leftX)
        val fmtBtn = ButtonBounds(leftX.toDouble(), y.toDouble(), tr.method_27525(fmtT).toDouble(), LINE_H.toDouble())
        y += LINE_H + 1

        // Mode button
        val modeBtn = if (showModeBtn) {
            val modeT = class_2561.method_43470("Währung: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("[").method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(mode.label).method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1054))
            drawText(ctx, tr, y, modeT, leftX)
            ButtonBounds(leftX.toDouble(), y.toDouble(), tr.method_27525(modeT).toDouble(), LINE_H.toDouble())
        } else noBtn

        // The argument order is sort, mode, format, matching PanelButtons, even though the rows
        // are drawn as sort, format, mode.
        return PanelButtons(sortBtn, modeBtn, fmtBtn)
    }

    /**
     * Shards mode reads shardValue. Every other mode reads value.
     */
    private fun lineValue(mode: ValueMode, line: ItemLine): Double =
        if (mode == ValueMode.SHARDS) line.shardValue else line.value

    private fun formatValue(mode: ValueMode, fmt: FormatMode, v: Double): String =
        if (mode == ValueMode.SHARDS) FormatUtil.shards(v, fmt) else "${FormatUtil.coins(v, fmt)}$"

    private fun valueColor(mode: ValueMode, line: ItemLine? = null): class_124 = when (mode) {
        ValueMode.SHARDS -> class_124.field_1075
        // A coins line colours differently when isAbc is true. The total passes no line, so it
        // always takes the non-isAbc colour.
        ValueMode.COINS  -> if (line?.isAbc == true) class_124.field_1077 else class_124.field_1065
    }

    private fun drawText(ctx: class_332, tr: class_327, y: Int, text: class_2561, x: Int) {
        // The base colour -1 has all bits set, which is opaque white as an ARGB int. Colours set
        // on the text itself take priority over it.
        ctx.method_27535(tr, text, x, y, -1)
    }
}
