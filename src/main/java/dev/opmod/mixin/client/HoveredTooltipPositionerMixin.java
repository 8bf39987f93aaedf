/*
 * Records where each tooltip ends up: after the positioning method returns, the chosen top-left
 * corner and the tooltip's width and height are handed to the IchBraucheGeldEasterEgg singleton,
 * which keeps them as its last tooltip bounds.
 */
package dev.opmod.mixin.client;

import dev.opmod.features.easter.IchBraucheGeldEasterEgg;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8001;

import org.joml.Vector2ic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_8001.class)
public class HoveredTooltipPositionerMixin {

	@Inject(method = "method_47944", at = @At("RETURN"))
	private void opmod$captureTooltipBounds(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight, CallbackInfoReturnable<Vector2ic> cir) {
		// Read at RETURN so the stored corner is the final one chosen by the positioning method.
		final Vector2ic pos = cir.getReturnValue();
		IchBraucheGeldEasterEgg.INSTANCE.setLastTooltipBounds(pos.x(), pos.y(), tooltipWidth, tooltipHeight);
	}
}
