// Stand-in for Minecraft's HoverEvent (class_2568): what a text shows when hovered.
package net.minecraft;

/**
 * Only show_text and show_item exist, unlike the game's HoverEvent, which also has show_entity.
 */
public interface class_2568 {
    /** show_text */
    record class_10613(class_2561 value) implements class_2568 {
    }

    /** show_item */
    record class_10612(class_1799 stack) implements class_2568 {
    }
}
