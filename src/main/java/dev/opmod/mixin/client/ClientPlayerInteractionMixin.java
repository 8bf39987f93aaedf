/*
 * Routes two entity-interaction methods of class_636 through OffhandBlocker.intercept, using the
 * hand that was used. When intercept returns anything other than class_1269.field_5811, that value
 * becomes the method's result and the original body is skipped. A field_5811 result lets the call
 * proceed as normal.
 */
package dev.opmod.mixin.client;

import dev.opmod.features.OffhandBlocker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3966;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
public final class ClientPlayerInteractionMixin {

    @Inject(method = "method_2905", at = @At("HEAD"), cancellable = true)
    private void opmod_blockOffhandInteractEntity(class_1657 player, class_1297 entity, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        class_1269 result = OffhandBlocker.intercept(hand);
        // field_5811 is the pass-through sentinel, compared by identity; any other result replaces
        // the return value and cancels the call.
        if (result != class_1269.field_5811) {
            cir.setReturnValue(result);
            cir.cancel();
        }
    }

    @Inject(method = "method_2917", at = @At("HEAD"), cancellable = true)
    private void opmod_blockOffhandInteractEntityAtLocation(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // Same rule for the variant that also receives a class_3966 hit result, so both
        // interaction paths are filtered alike.
        class_1269 result = OffhandBlocker.intercept(hand);
        if (result != class_1269.field_5811) {
            cir.setReturnValue(result);
            cir.cancel();
        }
    }
}
