/*
 * Turns coin and shard amounts into display strings, either shortened with K/M suffixes or written
 * in full with German digit grouping, chosen by a FormatMode. The overloads that take a mode pass
 * FORMATTED on to the one-argument shortening forms and send EXACT to the shared DecimalFormat.
 */
package dev.opmod.util

import dev.opmod.ui.containerOverlay.FormatMode
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

@Environment(EnvType.CLIENT)
object FormatUtil {

    private val exactSymbols = DecimalFormatSymbols(Locale.GERMAN)
    /**
     * German symbols put '.' between thousands and ',' before decimals, and trailing zero decimals
     * are dropped, so 1234.5 becomes "1.234,5".
     */
    private val exactFormat = DecimalFormat("#,##0.##", exactSymbols)

    fun coins(value: Double): String {
        return when {
            // The shortened branches always show two decimals in the default locale, e.g. 1500
            // gives "1.50K".
            value >= 1_000_000 -> String.format("%.2fM", value / 1_000_000)
            value >= 1_000 -> String.format("%.2fK", value / 1_000)
            // Whole amounts below 1000 print with no decimals, e.g. 42.0 gives "42".
            value == value.toLong().toDouble() -> value.toLong().toString()
            else -> String.format("%.2f", value)
        }
    }

    fun coins(value: Long): String = coins(value.toDouble())

    fun shards(value: Double): String {
        return when {
            value >= 1_000_000 -> String.format("%.2fM", value / 1_000_000)
            value >= 1_000 -> String.format("%.2fK", value / 1_000)
            value == value.toLong().toDouble() -> value.toLong().toString()
            else -> String.format("%.2f", value)
        }
    }

    fun coins(value: Double, mode: FormatMode): String = when (mode) {
        FormatMode.FORMATTED -> coins(value)
        FormatMode.EXACT -> exactFormat.format(value)
    }

    fun shards(value: Double, mode: FormatMode): String = when (mode) {
        FormatMode.FORMATTED -> shards(value)
        FormatMode.EXACT -> exactFormat.format(value)
    }
}
