/*
 * Cancels the handler's method_45729 call for a message string when link protection is enabled in
 * the general config and LinkProtection says the message should be intercepted.
 */
package dev.opmod.mixin.client;

import dev.opmod.config.ConfigManager;
import dev.opmod.features.protection.LinkProtection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class LinkProtectionMixin {

	@Inject(method = "method_45729", at = @At("HEAD"), cancellable = true)
	private void interceptLinkMessage(String content, CallbackInfo ci) {
		// The config flag is tested first, so LinkProtection is not consulted while the feature is
		// off.
		if(ConfigManager.get().general.linkProtection && LinkProtection.shouldInterceptMessage(content))
			ci.cancel();
	}
}
