/*
 * Lets three preview providers supply tooltip data for any item stack before the normal lookup
 * runs. It asks the bundle, filter and exchanger previews in that order and keeps the first
 * non-empty answer.
 */
package dev.opmod.mixin.client;

import dev.opmod.features.iwBundleTooltip.IWBundlePreview;
import dev.opmod.features.iwExchanger.IWExchangerPreview;
import dev.opmod.features.iwFilterTooltip.IWFilterPreview;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_5632;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1799.class)
public abstract class ItemStackTooltipDataMixin {

	@Inject(method = "method_32347", at = @At("HEAD"), cancellable = true)
	private void opmod$customTooltip(CallbackInfoReturnable<Optional<class_5632>> cir) {
		final class_1799 self = (class_1799) (Object) this;
		Optional<class_5632> data = IWBundlePreview.INSTANCE.getTooltipData(self);
		if(data.isEmpty()) data = IWFilterPreview.INSTANCE.getTooltipData(self);
		if(data.isEmpty()) data = IWExchangerPreview.INSTANCE.getTooltipData(self);
		// Setting a return value cancels the original method; when all three are empty nothing is
		// set and the normal tooltip data is used.
		data.ifPresent(d -> cir.setReturnValue(Optional.of(d)));
	}
}
