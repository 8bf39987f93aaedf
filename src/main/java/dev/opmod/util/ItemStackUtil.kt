package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_7923
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object ItemStackUtil {

    /**
     * Stabiler Cache-Key für ein Auktions-Item; null, wenn die Lore keine „Gewinntyp »“-Zeile hat.
     *
     * Basis ist der Collection-Name aus einer „X (n/m)“-Zeile, sonst der Anzeigename.
     * Angehängt werden die Sterne aus „Zustand:“ oder, falls keine, die Seltenheit.
     */
    fun auctionKey(stack: class_1799): String? {
        // Lore lines stay untrimmed here. A stack without lore gives an empty list and so returns
        // null below.
        val lore = stack.method_58694(class_9334.field_49632)?.comp_2400()?.map { it.string } ?: emptyList()
        val displayName = stack.method_7964().string.trim()

        val hasGewinntyp = lore.any { "Gewinntyp »" in it }
        if (!hasGewinntyp) return null

        // Sterne (✯ oder ★) aus der „Zustand:“-Zeile
        val stars = lore.firstOrNull { "Zustand:" in it }
            ?.count { it == '✯' || it == '★' }
            ?.takeIf { it > 0 }

        // Seltenheit aus der „Seltenheit »“-Zeile
        val rarity = lore.firstOrNull { "Seltenheit »" in it }
            ?.substringAfter("Seltenheit »")
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

        // Ganze Zeile „X (n/m)“ = Sammelbox-Fortschrittsanzeige
        val collectionName = lore.firstNotNullOfOrNull { line ->
            COLLECTION_RE.matchEntire(line.trim())?.groupValues?.get(1)?.trim()
        }

        // Without a collection line the trimmed display name is the key base.
        val base = collectionName ?: displayName

        // Stars take precedence over rarity. For example, base "Sword" with "Zustand: ✯★✯" gives
        // "Sword [3✯]", because both symbols count and are written as ✯.
        return when {
            stars != null -> "$base [$stars✯]"
            rarity != null -> "$base [$rarity]"
            else -> base
        }
    }

    /**
     * The lazy group keeps the spaces before the count out of the name, so "Drachen (3/10)" gives
     * "Drachen".
     */
    private val COLLECTION_RE = Regex("""^(.+?)\s*\(\d+/\d+\)$""")

    /**
     * Keeps only the registry id path, uppercased, so "diamond_sword" becomes "DIAMOND_SWORD".
     */
    fun material(stack: class_1799): String =
        class_7923.field_41178.method_10221(stack.method_7909())
            .method_12832()
            .uppercase()
}
