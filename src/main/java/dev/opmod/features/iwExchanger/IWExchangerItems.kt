/*
 * Holds a fixed table from exchange id strings to prepared display stacks and returns the stack
 * for a given id. The entries are built by paper and name when the object initializes.
 */
package dev.opmod.features.iwExchanger

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_9280
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object IWExchangerItems {

    private val REGISTRY: Map<String, class_1799> = mapOf(
        "697e6bff40cf1989f956b624" to paper(625f, name("Holzbündel")),
        "697e6bff40cf1989f956b67d" to paper(626f, name("Gräbergemisch", class_124.field_1080)),
        "69a6aba440cf1989f92b3b81" to paper(635f, name("Steinplatten",   class_124.field_1068)),
    )

    /**
     * Builds a paper stack with the minecraft:paper id under field_54199, cmd as the only entry of
     * the first class_9280 list, and displayName under field_49631.
     */
    private fun paper(cmd: Float, displayName: class_2561) = class_1799(class_1802.field_8407).apply {
        method_57379(
            class_9334.field_54199,
            class_2960.method_60655("minecraft", "paper")
        )
        method_57379(
            class_9334.field_49637,
            class_9280(listOf(cmd), emptyList(), emptyList(), emptyList())
        )
        method_57379(class_9334.field_49631, displayName)
    }

    /**
     * The text is bold and not italic, and it takes a colour only when one is given.
     */
    private fun name(text: String, color: class_124? = null): class_2561 =
        class_2561.method_43470(text).method_27694 { s ->
            s.method_10982(true).method_10978(false).let { if (color != null) it.method_10977(color) else it }
        }

    /**
     * Unknown ids yield null.
     */
    fun findById(id: String): class_1799? = REGISTRY[id]?.method_7972()
}
