/*
 * Hooks the rendering of class_465 screens for two purposes. While ItemSelectorOverlay hides the
 * inventory, the whole render, each slot draw and the background draw are cancelled at their
 * start. Otherwise, highlight renderers run right after the background, and three slot overlays
 * draw at the end of method_71085. Every hook checks the same flag, so hiding and overlay drawing
 * never happen in the same frame.
 */
package dev.opmod.mixin.client;

import dev.opmod.dataCollect.minions.MinionStatusOverlay;
import dev.opmod.features.ItemRarityHighlighter;
import dev.opmod.features.MarketItemHighlighter;
import dev.opmod.features.iwBundleTooltip.IWBundleSlotOverlay;
import dev.opmod.features.iwExchanger.AutoExchangerSlotOverlay;
import dev.opmod.features.iwFilterTooltip.IWFilterSlotOverlay;
import dev.opmod.rtp.ItemSelectorOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenMixin extends class_437 {

    /**
     * Needed only to compile against the class_437 constructor, because the mixin's own
     * constructor is not applied to the target.
     */
    protected HandledScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Cancel {@code render()} entirely if a selector is open.
     */
    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void onRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (ItemSelectorOverlay.shouldHideInventory()) ci.cancel();
    }

    /**
     * Cancel the vanilla item rendering inside slots.
     */
    @Inject(method = "method_2385", at = @At("HEAD"), cancellable = true)
    private void onDrawSlot(class_332 context, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
        if (ItemSelectorOverlay.shouldHideInventory()) ci.cancel();
    }

    /**
     * Cancel the vanilla background draw during a selector.
     */
    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void onRenderBackgroundCancel(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (ItemSelectorOverlay.shouldHideInventory()) ci.cancel();
    }

    // ── Overlay rendering ─────────────────────────────────────────────────────

    /** Draw slot highlights after the vanilla background so they appear on top. */
    @Inject(method = "method_25420", at = @At("RETURN"))
    private void onRenderBackgroundHighlights(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The flag is checked again so that highlights are never drawn while the selector hides
        // the inventory.
        if (ItemSelectorOverlay.shouldHideInventory()) return;

        // The (Object) cast lets this mixin be treated as the target class_465 at runtime; later
        // highlight calls draw over earlier ones where they overlap.
        ItemRarityHighlighter.INSTANCE.renderHighlights(context, (class_465<?>) (Object) this);
        MinionStatusOverlay.renderHighlights(context, (class_465<?>) (Object) this);
        MarketItemHighlighter.INSTANCE.renderHighlights(context, (class_465<?>) (Object) this);
    }

    /** Draw per-feature slot overlays. */
    @Inject(method = "method_71085", at = @At("TAIL"))
    private void opmod$renderOverlays(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
        if (ItemSelectorOverlay.shouldHideInventory()) return;
        // All three overlays get the same screen and context, and later calls draw over earlier
        // ones where they overlap.
        AutoExchangerSlotOverlay.INSTANCE.renderScreen((class_465<?>) (Object) this, context);
        IWBundleSlotOverlay.INSTANCE.renderScreen((class_465<?>) (Object) this, context);
        IWFilterSlotOverlay.INSTANCE.renderScreen((class_465<?>) (Object) this, context);
    }
}
