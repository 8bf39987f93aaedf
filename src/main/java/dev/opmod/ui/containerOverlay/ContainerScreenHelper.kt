/*
 * Picks which screens are tracked, pulls their container slots and hashes those slots' contents.
 * isTrackedScreen accepts class_495 screens outright, and accepts class_476 screens whose title is
 * translatable with a key starting with "container." or whose title contains a keyword. getSlots
 * reads the slot list from the screen's handler. getValuableSlots drops the player's own inventory
 * slots and can also drop the last nine-slot row. slotHash folds what is left into one number.
 */
package dev.opmod.ui.containerOverlay

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1707
import net.minecraft.class_1733
import net.minecraft.class_1735
import net.minecraft.class_2588
import net.minecraft.class_476
import net.minecraft.class_495
import net.minecraft.class_746
import net.minecraft.class_7923

/**
 * Utility functions for container screen slot extraction and hashing.
 */
@Environment(EnvType.CLIENT)
object ContainerScreenHelper {

    private val SPECIAL_TITLE_KEYWORDS = listOf("Tresor", "Ender Chest")
    private val NAV_ROW_TITLE_KEYWORDS = listOf("Tresor")

    fun isTrackedScreen(screen: Any): Boolean {
        if (screen is class_495) return true
        if (screen !is class_476) return false
        val content = screen.method_25440().method_10851()
        if (content is class_2588 && content.method_11022().startsWith("container.")) return true
        val title = screen.method_25440().string
        // The match ignores case, so a title such as "mein tresor" matches "Tresor".
        return SPECIAL_TITLE_KEYWORDS.any { title.contains(it, ignoreCase = true) }
    }

    /** True for menus like Tresor that have a non-value nav row at the bottom. */
    fun hasNavigationRow(screen: Any): Boolean {
        if (screen !is class_476) return false
        val title = screen.method_25440().string
        return NAV_ROW_TITLE_KEYWORDS.any { title.contains(it, ignoreCase = true) }
    }

    /**
     * Returns null for any screen that is neither class_476 nor class_495.
     */
    fun getSlots(screen: Any): List<class_1735>? = when (screen) {
        is class_476 -> (screen.method_17577() as class_1707).field_7761
        is class_495 -> (screen.method_17577() as class_1733).field_7761
        else -> null
    }

    fun getValuableSlots(slots: List<class_1735>, player: class_746, stripLastRow: Boolean): List<class_1735> {
        val base = slots.filter { it.field_7871 != player.method_31548() }
        if (!stripLastRow) return base
        val size = base.size
        // Example: 54 slots give lastRowStart 45, so indices 0 to 44 are kept. A count that is not
        // a multiple of nine, such as 50, comes back unstripped.
        if (size == 0 || size % 9 != 0) return base
        val lastRowStart = size - 9
        return base.filterIndexed { idx, _ -> idx < lastRowStart }
    }

    fun slotHash(slots: List<class_1735>, player: class_746, stripLastRow: Boolean): Int =
        getValuableSlots(slots, player, stripLastRow).fold(1) { acc, slot ->
            val s = slot.method_7677()
            // Empty stacks add 0, and other stacks add their registry-id hash plus their count.
            // Because the fold is order-sensitive, moving items between slots usually changes the
            // hash.
            31 * acc + if (s.method_7960()) 0 else {
                (class_7923.field_41178.method_10221(s.method_7909()).hashCode()) + s.method_7947()
            }
        }
}
