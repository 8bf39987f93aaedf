/*
 * Tints inventory slots by what an item's tooltip says. renderHighlights walks every slot that
 * holds a stack. It turns the stack's tooltip into trimmed strings and first looks for any
 * custom-highlight substring. If none matches, it uses extractRarity to pull a rarity word or star
 * row. That word must equal a RARITY_COLORS key exactly before SlotHighlightRenderer draws the
 * colour. Slot positions are offset by the screen's x and y from HandledScreenAccessor.
 */
package dev.opmod.features

import dev.opmod.config.ConfigManager
import dev.opmod.mixin.client.HandledScreenAccessor
import dev.opmod.util.SlotHighlightRenderer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1792
import net.minecraft.class_1836
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_465

@Environment(EnvType.CLIENT)
object ItemRarityHighlighter {

    const val ALPHA = 128

    /**
     * Puts ALPHA into the top byte: color(0xFFAA00) gives 0x80FFAA00, a half-transparent tint.
     */
    private fun color(rgb: Int) = (ALPHA shl 24) or rgb

    /**
     * Lookup is exact, so keys must match text as extractRarity leaves it; several keys share one
     * colour.
     */
    private val RARITY_COLORS: Map<String, Int> = mapOf(
        "Selten" to color(0xFFAA00),
        "Episch" to color(0xAA00AA),
        "Unbezahlbar" to color(0x00CCCC),
        "Legendär" to color(0xFF0000),

        "Jackpot" to color(0x850000),
        "Mega Jackpot" to color(0x500000),
        "MEGA Jackpot" to color(0x500000),
        "Hauptgewinn" to color(0x850000),

        "★" to color(0xFFAA00),
        "★★" to color(0xAA00AA),
        "★★★" to color(0x00CCCC),
        "★★★★" to color(0xFF0000),
        "★✰✰✰✰" to color(0xFFAA00),
        "★★✰✰✰" to color(0xAA00AA),
        "★★★✰✰" to color(0x00CCCC),
        "★★★★✰" to color(0xFF0000),
        "★★★★★" to color(0x850000),
    )

    /**
     * Matched as substrings of each tooltip line and checked before rarity, so a match here wins
     * over any rarity colour.
     */
    private val CUSTOM_HIGHLIGHTS: Map<String, Int> = mapOf(
        "Signiert von Beispielname am 01.04.2025" to color(0xFF77FF)
    )

    fun renderHighlights(context: class_332, handledScreen: class_465<*>) {
        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        if (!ConfigManager.get().inventory.itemRarityHighlight) return

        val accessor = handledScreen as HandledScreenAccessor
        val guiLeft = accessor.x
        val guiTop = accessor.y

        // Slot coordinates are relative to the screen's x and y origin, so the offsets are added
        // to get the draw position.
        for (slot in handledScreen.method_17577().field_7761) {
            if (!slot.method_7681()) continue
            val stack = slot.method_7677()

            val x = guiLeft + slot.field_7873
            val y = guiTop + slot.field_7872

            // Trimming lets the startsWith check in extractRarity work on lines with leading
            // spaces.
            val lines = stack.method_7950(class_1792.class_9635.field_51353, player, class_1836.field_41070)
                .map { it.string.trim() }

            // The first line with any matching key decides; within one line, the map's order
            // decides.
            val customColor = lines.firstNotNullOfOrNull { line ->
                CUSTOM_HIGHLIGHTS.entries.firstOrNull { line.contains(it.key) }?.value
            }
            if (customColor != null) {
                SlotHighlightRenderer.draw(context, x, y, customColor)
                continue
            }

            // A slot with no rarity line, or with a rarity missing from the map, gets no
            // highlight.
            val rarity = extractRarity(lines) ?: continue
            val color = RARITY_COLORS[rarity]

            if (color != null) {
                SlotHighlightRenderer.draw(context, x, y, color)
            }
        }
    }

    /**
     * Only lines that start with "Seltenheit" and contain "»" are read. The text after the first
     * "»" loses "&" and then everything but letters, spaces and the stars ★ and ✰. For example,
     * "Seltenheit » &6Selten" becomes "6Selten" and then "Selten".
     */
    private fun extractRarity(tooltipLines: List<String>): String? {
        for (line in tooltipLines) {
            if (line.startsWith("Seltenheit") && line.contains("»")) {
                val raw = line.substringAfter("»")
                    .replace("&", "")

                // Digits and symbols are dropped too, but letters in any script are kept.
                val cleaned = raw.replace(Regex("[^\\p{L} ★✰]"), "")
                    .trim()

                // A line that cleans down to nothing does not end the search; later lines are
                // still tried.
                if (cleaned.isNotEmpty()) return cleaned
            }
        }
        return null
    }
}
