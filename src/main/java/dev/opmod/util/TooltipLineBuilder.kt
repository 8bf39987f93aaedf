/*
 * Builds one tooltip line from a label and a value using legacy § formatting codes.
 */
package dev.opmod.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
object TooltipLineBuilder {

    fun line(
        label: String,
        value: String,
        bold: Boolean,
        suffix: String = "",
        isAbc: Boolean = false
    ): class_2561 {
        val bld = if (bold) "§l" else ""
        // isAbc swaps the yellow label and gold value for green and dark green.
        val labelColor = if (isAbc) "§a" else "§e"
        val valueColor = if (isAbc) "§2" else "§6"
        // The suffix inherits the value's color and bold; for example, label A, value 5, not bold
        // gives §eA: §65.
        return class_2561.method_43470("$labelColor$bld$label: $valueColor$bld$value$suffix")
    }
}
