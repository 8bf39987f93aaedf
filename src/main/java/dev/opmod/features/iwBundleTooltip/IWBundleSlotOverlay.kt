/*
 * Draws a small green used/max label on slots holding an IWAbilityBundle item, both inside handled
 * screens and on the HUD hotbar and offhand. renderScreen is called for a container screen, while
 * register hooks renderHotbar into the HUD callback; both get counts from readSlots and draw
 * through drawText, and both do nothing when abilityBackpackShowSlots is off.
 */
package dev.opmod.features.iwBundleTooltip

import dev.opmod.config.ConfigManager
import dev.opmod.mixin.client.HandledScreenAccessor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_465
import net.minecraft.class_9334

/**
 * Draws the used/max slot count of IWAbilityBundle items on inventory slots
 * and on the hotbar.
 */
@Environment(EnvType.CLIENT)
object IWBundleSlotOverlay {
    private const val COLOR = 0xFF55FF55.toInt()  // green

    fun register() {
        HudRenderCallback.EVENT.register(HudRenderCallback { ctx, _ -> renderHotbar(ctx) })
    }

    fun renderScreen(screen: class_465<*>, ctx: class_332) {
        if (!ConfigManager.get().inventory.abilityBackpackShowSlots) return
        val accessor = screen as HandledScreenAccessor

        for (slot in screen.method_17577().field_7761) {
            val stack = slot.method_7677()
            if (stack.method_7960()) continue
            val (slots, maxSlots) = readSlots(stack) ?: continue
            // Slot positions are relative to the container's origin, so the accessor's x and y are
            // added to get screen coordinates.
            val sx = accessor.x + slot.field_7873
            val sy = accessor.y + slot.field_7872
            drawText(ctx, sx, sy, slots, maxSlots)
        }
    }

    private fun renderHotbar(ctx: class_332) {
        if (!ConfigManager.get().inventory.abilityBackpackShowSlots) return
        val mc = class_310.method_1551()
        if (mc.field_1690.field_1842) return

        val player = mc.field_1724 ?: return
        val screenW = ctx.method_51421()
        val screenH = ctx.method_51443()
        // For a 400-pixel-wide screen hotbarX is (400-182)/2+3 = 112, and each following slot
        // moves 20 pixels right.
        val hotbarX = (screenW - 182) / 2 + 3
        val hotbarY = screenH - 19

        // Main hotbar (slots 0-8)
        for (i in 0 until 9) {
            val stack = player.method_31548().method_5438(i)
            if (stack.method_7960()) continue
            val (slots, maxSlots) = readSlots(stack) ?: continue
            drawText(ctx, hotbarX + i * 20, hotbarY, slots, maxSlots)
        }

        val offhand = player.method_6079()
        if (offhand.method_7960()) return
        val (slots, maxSlots) = readSlots(offhand) ?: return
        // On the same 400-pixel screen the offhand label sits at (400-182)/2-26 = 83, left of the
        // first hotbar slot.
        val offhandX = (screenW - 182) / 2 - 26
        drawText(ctx, offhandX, hotbarY, slots, maxSlots)
    }

    // Draws the label at reduced size, aligned to the bottom-right corner of the slot
    private fun drawText(ctx: class_332, sx: Int, sy: Int, slots: Int, maxSlots: Int) {
        val tr = class_310.method_1551().field_1772 ?: return
        val text = "$slots/$maxSlots"
        val scale = 0.7f

        // The push/pop pair keeps the 0.7 scale confined to this label.
        ctx.method_51448().pushMatrix()
        ctx.method_51448().scale(scale, scale)
        // Positions are divided by the scale because drawing happens in scaled space, then the
        // text width and height are subtracted so the label ends near sx+17, sy+16 on screen; e.g.
        // sx=100 gives (117/0.7).toInt() = 167 minus the text width.
        val scaledX = ((sx + 17) / scale).toInt() - tr.method_1727(text)
        val scaledY = ((sy + 16) / scale).toInt() - tr.field_2000
        ctx.method_51433(tr, text, scaledX, scaledY, COLOR, true)
        ctx.method_51448().popMatrix()
    }

    /**
     * Returns (slots, maxSlots) if [stack] is an IWAbilityBundle; null otherwise.
     */
    fun readSlots(stack: class_1799): Pair<Int, Int>? {
        val customData = stack.method_58694(class_9334.field_49628) ?: return null
        // An Error thrown while reading the custom data is caught, so that stack simply gets no
        // label.
        val root: class_2487 = try { customData.method_57461() } catch (e: Error) { return null }
        // A stack carrying an IWInventoryFilterAbility key gets no bundle count, even if it also
        // has an IWAbilityBundle compound.
        if (root.method_10545("IWInventoryFilterAbility")) return null
        val bundle = root.method_10562("IWAbilityBundle").orElse(null) ?: return null
        // Both slots and maxSlots must be present; if either is missing the result is null.
        val slots = bundle.method_10550("slots").orElse(null) ?: return null
        val maxSlots = bundle.method_10550("maxSlots").orElse(null) ?: return null
        return slots to maxSlots
    }
}
