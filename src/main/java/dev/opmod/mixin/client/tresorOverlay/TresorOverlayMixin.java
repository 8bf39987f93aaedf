/*
 * Replaces the background of class_476 screens that have a tresor title with
 * TresorOverlayRenderer's grid. The grid is sized by a TresorLayout built from the current screen
 * dimensions on every draw; other screens draw as usual.
 */
package dev.opmod.mixin.client.tresorOverlay;

import dev.opmod.features.tresor.TresorLayout;
import dev.opmod.features.tresor.TresorOverlayRenderer;
import dev.opmod.features.tresor.TresorOverlayState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_476;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_476.class, priority = 1100)
public abstract class TresorOverlayMixin extends class_465<class_1707> {

    /**
     * Present only so the class compiles as a class_465 subclass, which gives it direct access to
     * field_22785, field_22789 and field_22790.
     */
    protected TresorOverlayMixin(class_1707 handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
    }

    private boolean isTresor() {
        // Evaluated on every background draw, so a change of title takes effect on the next frame.
        return TresorOverlayState.isTresorTitle(this.field_22785.getString());
    }

    // Replace the entire background with our scrollable grid overlay
    @Inject(method = "method_2389", at = @At("HEAD"), cancellable = true)
    private void opmod$onDrawBackground(class_332 ctx, float delta,
                                        int mx, int my, CallbackInfo ci) {
        if (!isTresor()) return;

        // The layout is rebuilt each frame from the current width and height, so a resize needs no
        // extra handling.
        TresorLayout layout = new TresorLayout(this.field_22789, this.field_22790);
        TresorOverlayRenderer.INSTANCE.render(ctx, layout);

        ci.cancel(); // skip the vanilla background
    }

}
