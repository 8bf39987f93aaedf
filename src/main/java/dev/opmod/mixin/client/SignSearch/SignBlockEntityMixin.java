/*
 * Calls SignSearcher.updateSign on a class_2625 at the TAIL of method_11014, after that method has
 * finished reading its data, so the searcher sees the state the read just filled in.
 */
package dev.opmod.mixin.client.SignSearch;

import dev.opmod.features.SignSearch.SignSearcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11368;
import net.minecraft.class_2625;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_2625.class)
public class SignBlockEntityMixin {

	@Inject(method = "method_11014", at = @At("TAIL"))
	private void onReadData(class_11368 view, CallbackInfo ci) {
		// The double cast through Object is needed because the mixin class is not declared as a
		// subtype of class_2625.
		SignSearcher.updateSign((class_2625)(Object)this);
	}
}
