/*
 * Draws a shrunken preview of a stack's exchange target in container screens and on the HUD
 * hotbar, for stacks whose custom data lists the AUTO_EXCHANGER ability. Both paths call
 * exchangeIdFrom, then IWExchangerItems.findById, then drawOverlay, and draw nothing while
 * autoCompressorShowPreview is off. register hooks up only the hotbar path, so renderScreen must
 * be called from the screen's own rendering.
 */
package dev.opmod.features.iwExchanger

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

/**
 * Rendert in Container-Screens und in der Hotbar kleine Vorschau-Items auf Items
 * mit AUTO_EXCHANGER-Fähigkeit — untere rechte Ecke, 75% Größe.
 */
@Environment(EnvType.CLIENT)
object AutoExchangerSlotOverlay {

    /**
     * Each call adds another listener, so calling it twice draws each hotbar preview twice.
     */
    fun register() {
        HudRenderCallback.EVENT.register { drawContext, _ ->
            renderHotbar(drawContext)
        }
    }
    fun renderScreen(screen: class_465<*>, ctx: class_332) {
        if (!ConfigManager.get().inventory.autoCompressorShowPreview) return
        val accessor = screen as HandledScreenAccessor
        for (slot in screen.method_17577().field_7761) {
            val stack = slot.method_7677()
            if (stack.method_7960()) continue
            val exchangeId = exchangeIdFrom(stack) ?: continue
            val exchangeItem = IWExchangerItems.findById(exchangeId) ?: continue
            // Slot positions are added to the accessor's x and y to give screen pixels.
            val sx = accessor.getX() + slot.field_7873
            val sy = accessor.getY() + slot.field_7872
            drawOverlay(ctx, exchangeItem, sx, sy)
        }
    }
    private fun renderHotbar(ctx: class_332) {
        if (!ConfigManager.get().inventory.autoCompressorShowPreview) return
        val mc = class_310.method_1551()
        if (mc.field_1690.field_1842) return
        val player = mc.field_1724 ?: return
        
        val screenW = ctx.method_51421()
        val screenH = ctx.method_51443()
        
        // Position der Hotbar (vanilla standard)
        val hotbarX = (screenW - 182) / 2 + 3
        val hotbarY = screenH - 19
        
        // Main Hotbar
        for (i in 0 until 9) {
            val stack = player.method_31548().method_5438(i)
            if (stack.method_7960()) continue
            val exchangeId = exchangeIdFrom(stack) ?: continue
            val exchangeItem = IWExchangerItems.findById(exchangeId) ?: continue
            drawOverlay(ctx, exchangeItem, hotbarX + i * 20, hotbarY)
        }
        
        // Offhand (falls vorhanden, rendern wir es außerhalb neben der Hotbar)
        val offhandStack = player.method_6079()
        if (!offhandStack.method_7960()) {
            // Returning here ends renderHotbar, so any step added after this block would be
            // skipped for offhand stacks that have no exchange id.
            val exchangeId = exchangeIdFrom(offhandStack) ?: return
            val exchangeItem = IWExchangerItems.findById(exchangeId) ?: return
            // The offhand is drawn 26 px left of the hotbar's left edge, or 10 px right of its right
            // edge when the main hand is the left one, as the game draws the offhand slot.
            val offhandX = if (player.method_6068() == net.minecraft.class_1306.field_6182) (screenW + 182) / 2 + 10
                           else (screenW - 182) / 2 - 26
            drawOverlay(ctx, exchangeItem, offhandX, hotbarY)
        }
    }

    /**
     * The preview starts 6 px right of and below sx, sy. At 0.75 scale a 16 px icon spans 12 px
     * and ends at sx + 18. Pushing and popping the matrix keeps the transform from affecting later
     * drawing.
     */
    fun drawOverlay(ctx: class_332, exchangeItem: class_1799, sx: Int, sy: Int) {
        // Untere rechte Ecke, 75% Skalierung (6×6 px offset vom Slot-Rand)
        ctx.method_51448().pushMatrix()
        ctx.method_51448().translate(sx + 6f, sy + 6f)
        ctx.method_51448().scale(0.75f, 0.75f)
        ctx.method_51445(exchangeItem, 0, 0)
        ctx.method_51448().popMatrix()
    }

    fun exchangeIdFrom(stack: class_1799): String? {
        val customData = stack.method_58694(class_9334.field_49628) ?: return null
        // An Error thrown while reading the custom data counts as no exchange id.
        val root = try { customData.method_57461() } catch (_: Error) { return null }
        // Each lookup gives null when its key is missing or its Optional is empty.
        val iwNbt = root.method_10580("IWCustomItems")?.method_68571()?.orElse(null) ?: return null

        val abilities = iwNbt.method_10580("abilities")?.method_68592()?.orElse(null) ?: return null
        // An entry counts if it is a compound holding an AUTO_EXCHANGER key, whatever that key's
        // value is. An empty list yields null.
        val hasAbility = (0 until abilities.size).any { i ->
            abilities[i].method_68571().orElse(null)?.method_10545("AUTO_EXCHANGER") == true
        }
        if (!hasAbility) return null

        val customDataTag = iwNbt.method_10580("customData")?.method_68571()?.orElse(null) ?: return null
        return customDataTag.method_10580("exchange")?.method_68658()?.orElse(null)
    }

}
