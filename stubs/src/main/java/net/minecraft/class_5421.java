// Stand-in for Minecraft's RecipeBookType (class_5421).
package net.minecraft;

public enum class_5421 {
    /** CRAFTING */
    field_25763,
    /** FURNACE */
    field_25764,
    /** BLAST_FURNACE */
    field_25765,
    /** SMOKER */
    field_25766
}
