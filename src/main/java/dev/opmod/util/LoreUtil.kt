/*
 * Reads an item's lore as trimmed, non-blank lines, and contains searches those lines for a
 * substring.
 */
package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object LoreUtil {

    fun get(stack: class_1799): List<String> {
        // Stacks without a lore component give an empty list, so contains returns false.
        val lore = stack.method_58694(class_9334.field_49632) ?: return emptyList()
        return lore.comp_2400().map { it.string.trim() }.filter { it.isNotEmpty() }
    }

    fun contains(stack: class_1799, text: String): Boolean =
        get(stack).any { it.contains(text) }
}
