/*
 * Intercepts mouse clicks on class_465 screens. While ItemSelectorOverlay hides the inventory,
 * every click is swallowed with a false result. Otherwise, when the client's current screen is a
 * class_490, the click position and button go to three button managers in turn. The first manager
 * that consumes the click makes the method return true without running the original handler.
 */
package dev.opmod.mixin.client;

import dev.opmod.dataCollect.pets.PetSlotRenderer;
import dev.opmod.rtp.ItemSelectorOverlay;
import dev.opmod.ui.inventoryButtons.InventoryButtonManager;
import dev.opmod.ui.inventoryButtons.craft_anvil.RecipeAreaButtonManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenClickMixin<T extends class_1703> {

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void opmod$handleButtonClicks(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        if (ItemSelectorOverlay.shouldHideInventory()) {
            // Returns false and skips the original handler, so the hidden inventory receives no
            // click at all.
            cir.setReturnValue(false);
            cir.cancel();
            return;
        }
        // Checks the client's current screen rather than this instance, so only class_490 screens
        // get the custom buttons and every other screen keeps its normal click handling.
        if (!(class_310.method_1551().field_1755 instanceof class_490 screen)) return;
        int screenX = ((HandledScreenAccessor) screen).getX();
        int screenY = ((HandledScreenAccessor) screen).getY();
        // Click coordinates are truncated to whole pixels, so 120.7 becomes 120.
        int mx = (int) click.comp_4798();
        int my = (int) click.comp_4799();
        int btn = click.method_74245();

        // The || chain short-circuits: its order sets priority, and once one manager consumes the
        // click, the later managers are not asked.
        boolean consumed =
                InventoryButtonManager.INSTANCE.mouseClicked(screenX, screenY, mx, my, btn)
                || RecipeAreaButtonManager.INSTANCE.mouseClicked(screenX, screenY, mx, my, btn)
                || PetSlotRenderer.mouseClicked(screenX, screenY, mx, my, btn);

        if (consumed) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }
}
