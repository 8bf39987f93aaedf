/*
 * Attaches a handler to the TAIL of every method_62604 overload on class_1007; the trailing * in
 * the target name matches any descriptor. The handler receives a class_11890, the class_10055
 * state and tickDelta, but it reads none of them.
 */
package dev.opmod.mixin.client.smolPeople;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class MixinSelfPlayerRenderer {

    // Hooks the end of method_62604 of the player renderer.
    @Inject(
            method = "method_62604*",
            at = @At("TAIL")
    )
    private void injectSmolScale(
            class_11890 playerEntity,
            class_10055 state,
            float tickDelta,
            CallbackInfo ci) {
        // Intentionally empty.
    }
}
