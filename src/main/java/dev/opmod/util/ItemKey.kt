package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_7923
import net.minecraft.class_9334

/**
 * String key identifying an item by its registry id + optional
 * CustomModelData (first float value, truncated to an integer).
 */
@Environment(EnvType.CLIENT)
object ItemKey {

    fun of(stack: class_1799): String {
        val id = class_7923.field_41178.method_10221(stack.method_7909()).toString()
        val cmd = stack.method_58694(class_9334.field_49637)
            ?.comp_3354()?.firstOrNull()?.toInt()
        return "$id|${cmd ?: "null"}"
    }

    /**
     * Only lowercases. Whitespace is kept as it is.
     */
    fun normalize(raw: String): String = raw.lowercase()
}
