/*
 * Draws a small green "slots/maxSlots" label over items whose custom data holds both counters
 * under IWInventoryFilterAbility. readSlots pulls the two integers and returns null when either is
 * missing, and drawText scales the label to 0.7 and anchors it to the slot's lower right corner.
 * Labels come from two paths. renderScreen walks the slots of a handled screen, adding the
 * accessor's screen origin to each slot position. renderHotbar, hooked to the HUD callback by
 * register, covers hotbar indices 0–8 and the offhand. Both paths check the itemFilterShowSlots
 * setting each time they run.
 */
package dev.opmod.features.iwFilterTooltip

import dev.opmod.config.ConfigManager
import dev.opmod.mixin.client.HandledScreenAccessor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_1799
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_465
import net.minecraft.class_9334

@Environment(EnvType.CLIENT)
object IWFilterSlotOverlay {

    /**
     * Opaque green in ARGB; toInt keeps the high alpha bits, producing a negative Int.
     */
    private const val COLOR = 0xFF55FF55.toInt()

    fun register() {
        HudRenderCallback.EVENT.register { ctx, _ -> renderHotbar(ctx) }
    }

    fun renderScreen(screen: class_465<*>, ctx: class_332) {
        if (!ConfigManager.get().inventory.itemFilterShowSlots) return

        // Slot coordinates are relative to the screen's origin, which the accessor supplies.
        val accessor = screen as HandledScreenAccessor
        for (slot in screen.method_17577().field_7761) {
            val stack = slot.method_7677()
            if (stack.method_7960()) continue
            // Stacks lacking either counter are skipped.
            val (slots, maxSlots) = readSlots(stack) ?: continue
            val sx = accessor.getX() + slot.field_7873
            val sy = accessor.getY() + slot.field_7872
            drawText(ctx, sx, sy, slots, maxSlots)
        }
    }

    private fun renderHotbar(ctx: class_332) {
        if (!ConfigManager.get().inventory.itemFilterShowSlots) return
        val mc = class_310.method_1551()
        if (mc.field_1690.field_1842) return
        val player = mc.field_1724 ?: return

        val screenW = ctx.method_51421()
        val screenH = ctx.method_51443()
        // The hotbar strip is 182 wide and centred, and the first label starts 3 px in; with a
        // width of 400 this gives (400 - 182) / 2 + 3 = 112, and slot 8 lands at 112 + 160 = 272.
        val hotbarX = (screenW - 182) / 2 + 3
        // The label row sits 19 px above the bottom edge, so a height of 300 gives 281.
        val hotbarY = screenH - 19

        for (i in 0..8) {
            val stack = player.method_31548().method_5438(i)
            if (stack.method_7960()) continue
            val (slots, maxSlots) = readSlots(stack) ?: continue
            drawText(ctx, hotbarX + i * 20, hotbarY, slots, maxSlots)
        }

        val offhand = player.method_6079()
        if (offhand.method_7960()) return
        val (slots, maxSlots) = readSlots(offhand) ?: return
        // The offhand label sits 26 px left of the strip's edge, which is x = 83 for a width of
        // 400.
        val offhandX = (screenW - 182) / 2 - 26
        drawText(ctx, offhandX, hotbarY, slots, maxSlots)
    }

    private fun drawText(ctx: class_332, sx: Int, sy: Int, slots: Int, maxSlots: Int) {
        val tr = class_310.method_1551().field_1772 ?: return
        val text = "$slots/$maxSlots"
        val scale = 0.7f
        // Push and pop keep the 0.7 scale to this label alone, so later drawing is not affected.
        ctx.method_51448().pushMatrix()
        ctx.method_51448().scale(scale, scale)
        // Coordinates are divided by the scale so that, once scaled, the text ends near sx + 17
        // and sy + 16; for example, sx = 100 gives (117 / 0.7).toInt() = 167, minus the text
        // width.
        val scaledX = ((sx + 17) / scale).toInt() - tr.method_1727(text)
        val scaledY = ((sy + 16) / scale).toInt() - tr.field_2000
        ctx.method_51433(tr, text, scaledX, scaledY, COLOR, true)
        ctx.method_51448().popMatrix()
    }

    fun readSlots(stack: class_1799): Pair<Int, Int>? {
        val custom = stack.method_58694(class_9334.field_49628) ?: return null
        // Only Error throwables raised while reading the custom data become null here.
        val root = try { custom.method_57461() } catch (e: Error) { return null }
        // The compound and both ints must all be present, and any missing piece makes callers draw
        // nothing.
        val filter = root.method_10562("IWInventoryFilterAbility").orElse(null) ?: return null
        val slots = filter.method_10550("slots").orElse(null) ?: return null
        val maxSlots = filter.method_10550("maxSlots").orElse(null) ?: return null
        return slots to maxSlots
    }
}
