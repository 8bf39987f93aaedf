/*
 * Cancels a command string at the start of the handler's method_45730 when sign protection or
 * rename protection is enabled and the matching checker wants it intercepted.
 */
package dev.opmod.mixin.client;

import dev.opmod.config.ConfigManager;
import dev.opmod.features.protection.RenameProtection;
import dev.opmod.features.protection.SignProtection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class SignProtectionMixin {

	@Inject(method = "method_45730", at = @At("HEAD"), cancellable = true)
	private void interceptSignCommand(String command, CallbackInfo ci) {
		if(ConfigManager.get().general.signProtection && SignProtection.shouldInterceptCommand(command))
			ci.cancel();

		// Both checks run independently: either one is enough to cancel, and this second check
		// still runs after the first has cancelled.
		if(ConfigManager.get().general.renameProtection && RenameProtection.shouldInterceptCommand(command))
			ci.cancel();
	}
}
