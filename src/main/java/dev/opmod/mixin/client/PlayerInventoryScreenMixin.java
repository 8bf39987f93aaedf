/*
 * Draws extra overlays on the handled screen after its method_71085 finishes, but only when the
 * screen is a class_490. It reads the screen origin through HandledScreenAccessor and passes it,
 * with the mouse position, to the info panel, the inventory buttons, the recipe area buttons and
 * the pet slot renderer. Each group draws its buttons before its tooltips.
 */
package dev.opmod.mixin.client;

import dev.opmod.dataCollect.pets.PetSlotRenderer;
import dev.opmod.ui.inventoryButtons.InventoryButtonManager;
import dev.opmod.ui.inventoryButtons.craft_anvil.RecipeAreaButtonManager;
import dev.opmod.ui.panel.InventoryInfoPanel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_5421;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class PlayerInventoryScreenMixin {

	@Inject(method = "method_71085", at = @At("TAIL"))
	private void opmod$renderButtons(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
		if(!((Object) this instanceof class_490)) return;
		final int screenX = ((HandledScreenAccessor) this).getX();
		final int screenY = ((HandledScreenAccessor) this).getY();

		// Without a client player the recipe book counts as closed, so the info panel is drawn.
		final boolean recipeBookOpen = class_310.method_1551().field_1724 != null
			&& class_310.method_1551().field_1724.method_3130().method_14887(class_5421.field_25763);

		if(!recipeBookOpen) {
			InventoryInfoPanel.INSTANCE.render(context, screenX, screenY, mouseX, mouseY);
		}

		// Later groups draw after earlier tooltips and can cover them, so this order decides what
		// ends up on top.
		InventoryButtonManager.INSTANCE.renderAll(context, screenX, screenY, mouseX, mouseY);
		InventoryButtonManager.INSTANCE.renderTooltips(context, screenX, screenY, mouseX, mouseY);

		RecipeAreaButtonManager.INSTANCE.renderAll(context, screenX, screenY, mouseX, mouseY);
		RecipeAreaButtonManager.INSTANCE.renderTooltips(context, screenX, screenY, mouseX, mouseY);

		PetSlotRenderer.render(context, screenX, screenY, mouseX, mouseY);
		PetSlotRenderer.renderTooltip(context, screenX, screenY, mouseX, mouseY);
	}
}
