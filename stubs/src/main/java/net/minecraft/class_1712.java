// Stand-in for Minecraft's ScreenHandlerListener (class_1712): told when a handler's slot changes.
package net.minecraft;

/**
 * Minecraft's listener also has onPropertyUpdate, which this stub lacks.
 */
public interface class_1712 {
    /** onSlotUpdate */
    void method_7635(class_1703 handler, int slotId, class_1799 stack);
}
