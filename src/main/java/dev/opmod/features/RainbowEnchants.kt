/*
 * Hooks the item tooltip event and recolors enchant lines on every non-book item while the rainbow
 * option is enabled. The actual recoloring is left to EnchantRainbow.recolorAll, which receives
 * the configured cycle length and a filter. The filter is meetsThreshold, which resolves each
 * enchant's registry path and compares its level with the fixed table. register must run once to
 * install the callback; afterwards the config is re-read on each tooltip.
 */
package dev.opmod.features

import dev.opmod.config.ConfigManager
import dev.opmod.config.categories.VisualsConfig
import dev.opmod.util.EnchantRainbow
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback
import net.minecraft.class_6880
import net.minecraft.class_7923

/**
 * Recolors the enchant lines on item tooltips, depending on whether each enchant's level reaches its threshold.
 */
@Environment(EnvType.CLIENT)
object RainbowEnchants {
    /** enchant id path -> minimum level considered over threshold */
    private val THRESHOLDS: Map<String, Int> = mapOf(
        "efficiency" to 10, "unbreaking" to 10, "fortune" to 5, "mending" to 2, "silk_touch" to 1,
        "sharpness" to 7, "smite" to 9, "bane_of_arthropods" to 9, "sweeping_edge" to 5, "looting" to 6,
        "knockback" to 5, "fire_aspect" to 4, "thorns" to 5, "density" to 7, "breach" to 6,
        "wind_burst" to 5, "power" to 7, "punch" to 5, "flame" to 3, "infinity" to 1,
        "multishot" to 4, "quick_charge" to 5, "piercing" to 6, "loyalty" to 10, "impaling" to 7,
        "riptide" to 5, "channeling" to 3, "protection" to 8, "fire_protection" to 8,
        "projectile_protection" to 8, "blast_protection" to 8, "feather_falling" to 5, "depth_strider" to 5,
        "frost_walker" to 5, "soul_speed" to 5, "swift_sneak" to 5, "respiration" to 10,
        "aqua_affinity" to 2, "luck_of_the_sea" to 5, "lure" to 5,
    )

    /**
     * Config is read on every call, so toggling the option or changing the cycle length applies to
     * the next tooltip without registering again.
     */
    private fun cfg(): VisualsConfig = ConfigManager.get().visuals

    fun register() {
        // Each registration adds one more listener, so calling this twice would recolor lines
        // twice.
        ItemTooltipCallback.EVENT.register(ItemTooltipCallback { stack, _, _, lines ->
            if (!cfg().rainbowEnabled) return@ItemTooltipCallback
            // Only the path is compared, so any item whose path is "enchanted_book" is skipped
            // regardless of namespace.
            if (class_7923.field_41178.method_10221(stack.method_7909()).method_12832() == "enchanted_book") return@ItemTooltipCallback
            // The cycle time is widened to Long for the call; lines is changed in place by the
            // helper.
            EnchantRainbow.recolorAll(
                stack, lines, cfg().rainbowCycleMs.toLong(),
                filter = { enchant, level -> meetsThreshold(enchant, level) },
            )
        })
    }

    /**
     * Every step that cannot resolve a key, identifier or path answers false, so such enchants are
     * left uncolored.
     */
    private fun meetsThreshold(enchant: class_6880<*>, level: Int): Boolean {
        val key = enchant.method_40230().orElse(null) ?: return false
        val id = key.method_29177() ?: return false
        val name = id.method_12832() ?: return false
        // Enchants missing from THRESHOLDS, including ones from other namespaces with unlisted
        // paths, never qualify.
        val threshold = THRESHOLDS[name] ?: return false
        // Inclusive check: sharpness at level 7 qualifies, at level 6 it does not.
        return level >= threshold
    }
}
