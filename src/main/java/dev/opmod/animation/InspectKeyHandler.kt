/*
 * Detects a fresh press of the configured inspect key each client tick and starts the inspect
 * animation, after first cancelling it on a hotbar slot change and then advancing it one tick.
 */
package dev.opmod.animation

import dev.opmod.config.ConfigManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object InspectKeyHandler {

    private var wasPressed = false

    // Track the last selected hotbar slot
    private var lastSelectedSlot = -1

    fun onEndTick() {
        val mc = class_310.method_1551()
        val player = mc.field_1724

        // Sync slot tracking first; a slot change interrupts the animation
        val currentSlot = player?.method_31548()?.method_67532() ?: -1
        // A last slot of -1 means no earlier player tick, so the first tick with a player only
        // records its slot.
        if (lastSelectedSlot != -1 && currentSlot != lastSelectedSlot) {
            InspectAnimationManager.cancelOnSwing()
        }
        lastSelectedSlot = currentSlot

        InspectAnimationManager.onEndTick()

        val cfg = ConfigManager.get().visuals
        if (!cfg.enableInspectAnimation) { wasPressed = false; return }

        // Don't fire while a screen is open
        if (mc.field_1755 != null) { wasPressed = false; return }

        val handle = mc.method_22683().method_4490()
        val key = cfg.inspectKeybind

        val pressed = GLFW.glfwGetKey(handle, key) == GLFW.GLFW_PRESS

        // Fires only on the tick the key goes down; wasPressed is reset while disabled or while a
        // screen is open, so a key still held after that fires once.
        if (pressed && !wasPressed) {
            InspectAnimationManager.onKeyPressed()
        }

        wasPressed = pressed
    }
}
