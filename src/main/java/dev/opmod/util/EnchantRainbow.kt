package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_1887
import net.minecraft.class_2561
import net.minecraft.class_6880
import net.minecraft.class_9334
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Recolors enchantment lines in tooltips with an animated rainbow effect.
 */
@Environment(EnvType.CLIENT)
object EnchantRainbow {

    /**
     * Recolors all enchantment lines in the tooltip with a rainbow cycle.
     *
     * By default the gradient spans the text of all enchantment lines combined,
     * creating a continuous wave from the first character to the last. With
     * [perLine] each line gets its own gradient segment.
     */
    fun recolorAll(
        stack: class_1799,
        lines: List<class_2561>,
        cycleMs: Long = 5000L,
        waveWidth: Float = 0.2f,
        filter: (((class_6880<class_1887>, Int) -> Boolean))? = null,
        perLine: Boolean = false
    ) {
        // Lines are replaced in place, so the caller's list must support element replacement; a
        // read-only list fails at the first assignment.
        val mutableLines = lines as MutableList<class_2561>
        // Uses whichever of the two components is present, preferring field_49633; with neither,
        // the tooltip is left untouched.
        val enchantComp = stack.method_58694(class_9334.field_49633)
            ?: stack.method_58694(class_9334.field_49643) ?: return
        if (enchantComp.method_57543()) return

        val enabledEntries = enchantComp.method_57534().filter { entry ->
            filter == null || filter(entry, enchantComp.method_57536(entry))
        }

        // Map each eligible enchantment's displayed name (with level) to its entry
        val enabledKeys = enabledEntries.associate { entry ->
            val text = class_1887.method_8179(entry, enchantComp.method_57536(entry))
            // Trimmed so it matches the trimmed tooltip text below. If two entries render the same
            // text, associate keeps the last one.
            val key = text.string.trim()
            key to entry
        }

        // Nothing passed the filter, so no line is recolored.
        if (enabledKeys.isEmpty()) return

        // Find all enchantment line indices and their trimmed text.
        // Line 0 is the item name — skip it.
        val enchantLines = buildList {
            for (i in 1 until mutableLines.size) {
                val raw = mutableLines[i].string.trim()
                // Matching is on the whole trimmed line, so a line carrying any extra text is not
                // recolored.
                if (raw in enabledKeys) add(i to raw)
            }
        }

        if (enchantLines.isEmpty()) return

        // Phase in [0, 1). With cycleMs = 5000 and a clock ending in 12500 ms, this gives 2500 /
        // 5000 = 0.5. cycleMs must be above zero or the remainder throws.
        val t = (System.currentTimeMillis() % cycleMs).toFloat() / cycleMs

        if (perLine) {
            // Each line gets its own gradient segment
            val lineWaveWidth = 1.0f / enchantLines.size
            var lineHue = t
            for ((lineIdx, text) in enchantLines) {
                val hue = lineHue
                lineHue = (lineHue + lineWaveWidth) % 1.0f
                mutableLines[lineIdx] = buildRainbowLine(text, hue, lineWaveWidth)
            }
        } else {
            // Virtual padding: treat each line as if it had the length of the
            // longest line so the gradient runs as one wave across all lines.
            val maxLen = enchantLines.maxOf { it.second.length }.coerceAtLeast(1)
            val virtualTotal = enchantLines.size * maxLen
            for (i in enchantLines.indices) {
                val (lineIdx, text) = enchantLines[i]
                // With 3 lines and a longest line of 10 characters, virtualTotal is 30 and the
                // second line starts at offset 10, one third of the way along the wave.
                val globalOffset = i * maxLen
                mutableLines[lineIdx] = buildRainbowText(text, globalOffset, virtualTotal, t, waveWidth)
            }
        }
    }

    /**
     * Builds a rainbow-colored version of a single line by coloring each
     * character based on its position within a continuous wave gradient.
     */
    private fun buildRainbowText(
        text: String,
        globalOffset: Int,
        totalChars: Int,
        t: Float,
        waveWidth: Float
    ): class_2561 {
        val result = class_2561.method_43473()
        for ((charIdx, char) in text.withIndex()) {
            val charPos = globalOffset + charIdx
            // Kotlin's % keeps the sign of the dividend, and the subtraction can go below zero.
            // Adding 2.0 keeps the result non-negative while waveWidth is at most 2. Example:
            // t=0.1, position 15 of 30, width 0.2 gives 0.1 - 0.1 + 2.0 = 2.0, so the hue is 0.0.
            val charHue = (t - charPos.toFloat() / totalChars * waveWidth + 2.0f) % 1.0f
            result.method_10852(
                class_2561.method_43470(char.toString())
                    .method_27694 {
                        it.method_36139(oklchToArgb(0.75f, 0.35f, charHue * 360f))
                            .method_10978(false)
                    }
            )
        }
        return result
    }

    /**
     * Builds a rainbow-colored version of a single line using its own
     * localized hue (per-line mode).
     */
    private fun buildRainbowLine(text: String, lineHue: Float, lineWaveWidth: Float): class_2561 {
        val result = class_2561.method_43473()
        // Divisor guard. charIdx / len stays in [0, 1), so the line covers just under
        // lineWaveWidth and the next line starts where this one ends.
        val len = text.length.coerceAtLeast(1)
        for ((charIdx, char) in text.withIndex()) {
            // lineHue is already in [0, 1) and the added term is non-negative, so no offset is
            // needed before %.
            val charHue = (lineHue + charIdx.toFloat() / len * lineWaveWidth) % 1.0f
            result.method_10852(
                class_2561.method_43470(char.toString())
                    .method_27694 {
                        it.method_36139(oklchToArgb(0.75f, 0.35f, charHue * 360f))
                            .method_10978(false)
                    }
            )
        }
        return result
    }

    /**
     * Converts an OKLCH color to ARGB integer.
     * @param l lightness (0.0–1.0)
     * @param c chroma
     * @param hDeg hue in degrees (0–360)
     */
    private fun oklchToArgb(l: Float, c: Float, hDeg: Float): Int {
        val hRad = Math.toRadians(hDeg.toDouble())
        val a = (c * cos(hRad)).toFloat()
        val b = (c * sin(hRad)).toFloat()

        // OKLab → linear sRGB
        val lp = l + 0.3963377774f * a + 0.2158037573f * b
        val mp = l - 0.1055613458f * a - 0.0638541728f * b
        val sp = l - 0.0894841775f * a - 1.2914855480f * b

        // Cubing reverses the cube-root step of OKLab to get LMS values.
        val l3 = lp * lp * lp
        val m3 = mp * mp * mp
        val s3 = sp * sp * sp

        // Clamps channels that fall outside the sRGB gamut at high chroma.
        val r = (+ 4.0767416621f * l3 - 3.3077115913f * m3 + 0.2309699292f * s3).coerceIn(0f, 1f)
        val g = (- 1.2684380046f * l3 + 2.6097574011f * m3 - 0.3413193965f * s3).coerceIn(0f, 1f)
        val b2 = (- 0.0041960863f * l3 - 0.7034186147f * m3 + 1.7076147010f * s3).coerceIn(0f, 1f)

        // sRGB transfer function. Below 0.0031308 it is linear, above it is 1.055·x^(1/2.4) −
        // 0.055, and 0.41666 is 1/2.4.
        fun gamma(x: Float): Int =
            if (x <= 0.0031308f) (x * 12.92f * 255f).toInt()
            else ((1.055f * x.toDouble().pow(0.41666666f.toDouble()).toFloat() - 0.055f) * 255f).toInt()

        // Alpha is always 0xFF (opaque). Pure red packs to 0xFFFF0000.
        return (0xFF shl 24) or (gamma(r).coerceIn(0, 255) shl 16) or
                (gamma(g).coerceIn(0, 255) shl 8) or gamma(b2).coerceIn(0, 255)
    }
}
