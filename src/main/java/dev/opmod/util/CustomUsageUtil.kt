/*
 * Reads a usage counter pair from an item stack's custom data. The key constants give the nested
 * path, and the reader walks it from the outer compound down to the two integers.
 */
package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object CustomUsageUtil {
    private const val ROOT_KEY = "IWCustomItems"
    private const val USAGE_KEY = "usage"
    private const val CURRENT_KEY = "current"
    private const val MAX_KEY = "max"

    data class ItemUsage(val current: Int, val max: Int)

    // Reads IWCustomItems.usage.{current,max} from the stack's custom data; null if any part is missing
    fun getIWUsage(stack: class_1799): ItemUsage? {
        /**
         * An empty stack yields null before any component lookup is made.
         */
        if (stack.method_7960()) return null
        val comp = stack.method_58694(class_9334.field_49628) ?: return null
        val root = comp.method_57461()
        /**
         * Each nested read returns an Optional, and orElse(null) with an early return turns a
         * missing level into null instead of an exception.
         */
        val customItems = root.method_10562(ROOT_KEY).orElse(null) ?: return null
        val usage = customItems.method_10562(USAGE_KEY).orElse(null) ?: return null
        val current = usage.method_10550(CURRENT_KEY).orElse(null) ?: return null
        val max = usage.method_10550(MAX_KEY).orElse(null) ?: return null
        /**
         * Current and max are returned exactly as stored, with no check that current stays within
         * max.
         */
        return ItemUsage(current, max)
    }
}
