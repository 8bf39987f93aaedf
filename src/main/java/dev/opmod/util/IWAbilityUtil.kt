/*
 * Checks an item's custom-data compound for a non-empty abilities list under IWCustomItems, and
 * returns false as soon as any level is missing.
 */
package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object IWAbilityUtil {

    /**
     * Returns true if the item's custom data has a non-empty
     * IWCustomItems.abilities list.
     */
    fun hasAbility(stack: class_1799): Boolean {
        val customData = stack.method_58694(class_9334.field_49628) ?: return false
        val nbt = customData.method_57461()
        val iw = nbt.getCompoundOrNull("IWCustomItems") ?: return false
        val abilities = iw.getListOrNull("abilities") ?: return false
        return abilities.isNotEmpty()
    }

    private fun class_2487.getCompoundOrNull(key: String): class_2487? {
        // The key check returns null before the getter is called, and the getter's Optional is
        // unwrapped to null, so callers can chain the lookups with ?:.
        if (!method_10545(key)) return null
        return method_10562(key).orElse(null)
    }

    private fun class_2487.getListOrNull(key: String): class_2499? {
        if (!method_10545(key)) return null
        return method_10554(key).orElse(null)
    }
}
