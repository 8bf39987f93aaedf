/*
 * Derives a short key for an item stack from its lore, display name and item identifier, so that
 * equal auction items map to the same price entry. stackLore keeps only the lore lines before the
 * "OPMOD" line. resolve then requires a "Gewinntyp »" line and drops meta lines through
 * isMetaLine. It hashes what remains with SHA-256 through sha256short and returns null when a
 * stack cannot be keyed.
 */
package dev.opmod.market

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_7923
import net.minecraft.class_9334
import java.security.MessageDigest

@Environment(EnvType.CLIENT)
object AuctionKeyResolver {
    fun resolve(stack: class_1799): String? {
        // Sicherheits-Check Gewinntyp
        val lore = stackLore(stack)
        // The check uses contains, but the meta filter uses startsWith, so this line is normally
        // removed again from the hashed lore below.
        if (lore.none { it.contains("Gewinntyp »") }) return null

        // Meta-Zeilen nicht in den Hash aufnehmen
        val hashLore = lore.filter { !isMetaLine(it) }
        // If every lore line is a meta line, nothing identifying is left, so no key is produced.
        if (hashLore.isEmpty()) return null

        val displayName = (stack.method_58694(class_9334.field_49631))?.string?.trim() ?: ""
        val itemId = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().uppercase()

        val sb = StringBuilder()
        // The order is identifier, then name, then lore, each separated by a newline. Changing the
        // order or the separators changes every key, and stored hashes would no longer match.
        if (itemId.isNotEmpty()) sb.append(itemId).append("\n")
        if (displayName.isNotEmpty()) sb.append(displayName).append("\n")
        sb.append(hashLore.joinToString("\n"))

        return sha256short(sb.toString())
    }

    fun stackLore(stack: class_1799): List<String> {
        val component = stack.method_58694(class_9334.field_49632) ?: return emptyList()
        val lines = component.comp_2400() ?: return emptyList()
        val clean = lines.map { it.string.trim() }

        // Alles ab der OPMOD-Zeile abschneiden
        val opIndex = clean.indexOf("OPMOD")
        val preOp = if (opIndex >= 0) clean.subList(0, opIndex) else clean
        return preOp.filter { it.isNotEmpty() }
    }

    private fun isMetaLine(line: String): Boolean {
        val prefixes = listOf(
            "Gewinntyp »",
            "Seltenheit »",
            "Spieler:",
            "Haltbarkeit:",
            "Startgebot:",
            "Sofortkauf:",
            "Aktuelles Gebot:",
            "Gesamt Gebote:",
            "Endet in:"
        )

        if (prefixes.any { line.startsWith(it) }) return true

        // A separator needs at least three characters, all of them dashes of these kinds, so "--"
        // is kept.
        if (line.length >= 3 && line.all { it == '─' || it == '-' || it == '—' }) return true

        return false
    }

    private fun sha256short(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        // The 32 digest bytes become 64 hex characters, and only the first 16 (64 bits) are kept.
        return bytes.joinToString("") { "%02x".format(it) }.take(16)
    }
}
