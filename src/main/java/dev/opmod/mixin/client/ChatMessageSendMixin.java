/*
 * Lets LinkProtection veto outgoing text. At the start of class_634.method_45729 the content is
 * checked, and if it should be intercepted, the rest of that method is skipped for this text.
 */
package dev.opmod.mixin.client;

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
public abstract class ChatMessageSendMixin {
    @Inject(method = "method_45729", at = @At("HEAD"), cancellable = true)
    private void opmod_interceptLinkMessage(String content, CallbackInfo ci) {
        // Cancelling at HEAD means the original body never runs for this content; a false result
        // leaves the call untouched.
        if (LinkProtection.shouldInterceptMessage(content)) {
            ci.cancel();
        }
    }
}
