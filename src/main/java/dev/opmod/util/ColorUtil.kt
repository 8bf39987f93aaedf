/*
 * Strips section-sign formatting codes, each a section sign followed by a digit, a to f, k to o or
 * r, in either case.
 */
package dev.opmod.util

import kotlin.text.Regex
import kotlin.text.RegexOption

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object ColorUtil {
    private val COLOR_RE = Regex("\u00a7[0-9a-fk-or]", RegexOption.IGNORE_CASE)
    fun strip(text: String): String = text.replace(COLOR_RE, "")
}
