/*
 * Hooks the end of method_11012 on the base class_2586. Only instances that are class_2625 pass
 * their method_11016 value to SignSearcher.onSignUnload; every other block entity goes through
 * untouched.
 */
package dev.opmod.mixin.client.SignSearch;

import dev.opmod.features.SignSearch.SignSearcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2586;
import net.minecraft.class_2625;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_2586.class)
public class SignBlockEntityRemoveMixin {

	@Inject(method = "method_11012", at = @At("TAIL"))
	private void onMarkRemoved(CallbackInfo ci) {
		// Assigning this to an Object lets the instanceof check compile, since the mixin class
		// itself is unrelated to class_2625.
		Object self = this;
		if (self instanceof class_2625 sbe) {
			SignSearcher.onSignUnload(sbe.method_11016());
		}
	}
}
