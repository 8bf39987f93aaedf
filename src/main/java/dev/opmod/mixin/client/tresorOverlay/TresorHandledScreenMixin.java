/*
 * Reshapes class_476 screens whose title TresorOverlayState recognises as a tresor. At init it
 * resizes and recentres the container area and hands the slots to TresorCaptureHandler, then it
 * takes over page clicks, wheel scrolling and per-slot clipping. Screens recognised as EC only get
 * their container row count reported at init. Every hook re-checks the title and builds a new
 * TresorLayout from the current screen size instead of keeping one. Scroll offset and current page
 * live in TresorOverlayState.INSTANCE, not in this class.
 */
package dev.opmod.mixin.client.tresorOverlay;

import dev.opmod.features.tresor.TresorCaptureHandler;
import dev.opmod.features.tresor.TresorLayout;
import dev.opmod.features.tresor.TresorOverlayState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_476;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = class_465.class, priority = 1100)
public class TresorHandledScreenMixin {

    /**
     * Shadowed handler; its slot list is what TresorCaptureHandler sets up, moves and navigates.
     */
    @Shadow protected class_1703 field_2797;
    /**
     * Left and top origin of the container area. The init hook overwrites them, and clipping and
     * slot repositioning are measured from them.
     */
    @Shadow protected int field_2776, field_2800;
    /**
     * Container width and height, replaced at init for tresor screens.
     */
    @Shadow protected int field_2792, field_2779;

    /**
     * Width is read through class_437 because this mixin class does not extend it.
     */
    @Unique
    private int screenWidth()  {
        return ((class_437)(Object)this).field_22789;
    }

    @Unique
    private int screenHeight() {
        return ((class_437)(Object)this).field_22790;
    }

    /**
     * Only class_476 screens qualify; any other class_465 subclass always answers false.
     */
    @Unique
    private boolean isTresor() {
        if ((Object)this instanceof class_476 hs) {
            return TresorOverlayState.isTresorTitle(hs.method_25440().getString());
        }
        return false;
    }

    @Unique
    private boolean isEc() {
        if ((Object)this instanceof class_476 hs) {
            return TresorOverlayState.isEcTitle(hs.method_25440().getString());
        }
        return false;
    }

    // ── After init: reconfigure for tresor, or set up EC ─────
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void opmod$onInit(CallbackInfo ci) {
        if (isTresor()) {
            TresorLayout layout = new TresorLayout(screenWidth(), screenHeight());

            field_2792 = TresorLayout.TOTAL_W;
            field_2779 = layout.getTotalH();
            // Centres with integer division: a 427-wide screen and a TOTAL_W of 300 give (427 -
            // 300) / 2 = 63, and the odd pixel is dropped.
            field_2776 = (screenWidth()  - TresorLayout.TOTAL_W) / 2;
            field_2800 = (screenHeight() - layout.getTotalH()) / 2;

            // Receives the new origin, so this call must come after both fields above are set.
            TresorCaptureHandler.onTresorInit(field_2797, layout,
                    field_2776, field_2800);
        } else if (isEc()) {
            // EC: container rows = slots without the 36 player inventory slots, 9 per row
            int containerSlots = field_2797.field_7761.size() - 36;
            // For example, 63 slots leave 27 container slots, which gives 3 rows; any remainder is
            // dropped.
            int rows = containerSlots / 9;

            TresorCaptureHandler.onEcInit(field_2797, rows);
        }
    }

    // Suppress the default title draw for tresor; EC keeps the normal title
    @Inject(method = "method_2388", at = @At("HEAD"), cancellable = true)
    private void opmod$onDrawForeground(class_332 ctx, int mx, int my,
                                        CallbackInfo ci) {
        // Cancelling at HEAD skips the whole method_2388 call, not only the title.
        if (isTresor()) ci.cancel();
    }

    // Mouse-click → page navigation
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void opmod$onMouseClicked(class_11909 click, boolean doubled,
                                      CallbackInfoReturnable<Boolean> cir) {
        if (!isTresor()) return;

        TresorLayout layout = new TresorLayout(screenWidth(), screenHeight());
        float scroll = TresorOverlayState.INSTANCE.getScrollOffset();

        // Click coordinates are truncated to ints, and the scroll offset is passed so the hit test
        // matches the scrolled grid.
        Integer hitPage = layout.hitTestPage((int)click.comp_4798(), (int)click.comp_4799(), scroll);

        if (hitPage == null) return;

        int targetPage = hitPage + 1; // hitTestPage is 0-based

        // Clicking the page that is already open returns without consuming the click, so normal
        // handling proceeds.
        if (targetPage == TresorOverlayState.INSTANCE.getCurrentPage()) return;

        TresorCaptureHandler.navigateToPage(field_2797, targetPage);

        // Setting a return value cancels the original method and reports the click as handled.
        cir.setReturnValue(true);
    }

    // Mouse scroll → vertical pixel scroll within the viewport
    // `require = 0`: a missing target skips this injector instead of failing
    @Inject(method = "method_25401", at = @At("HEAD"), cancellable = true, require = 0)
    private void opmod$onMouseScrolled(double mx, double my, double hScroll, double vScroll, CallbackInfoReturnable<Boolean> cir) {
        if (!isTresor()) return;

        TresorLayout layout = new TresorLayout(screenWidth(), screenHeight());

        // Only scroll if cursor is over the grid area
        if (mx < layout.getGridX() || mx >= layout.getGridX() + TresorLayout.GRID_W) return;
        if (my < layout.getGridY() || my >= layout.getGridY() + layout.getScrollViewportH()) return;

        // Scroll up = vScroll > 0 → scrollOffset decreases
        float current = TresorOverlayState.INSTANCE.getScrollOffset();
        // With an offset of 40, one notch up and a SCROLL_PIXELS_PER_NOTCH of 20, this gives 40 -
        // 20 = 20; scrolling down adds instead.
        float newScroll = current - (float)(vScroll * TresorLayout.SCROLL_PIXELS_PER_NOTCH);
        // Clamped to the range 0 to maxScroll; if maxScroll is below 0, the result is 0.
        newScroll = Math.max(0f, Math.min(layout.maxScroll(), newScroll));
        TresorOverlayState.INSTANCE.setScrollOffset(newScroll);

        // Reposition all server slots to reflect new scroll
        TresorCaptureHandler.repositionSlots(field_2797, layout, newScroll,
                field_2776, field_2800);

        // The scroll is consumed only when the cursor is over the grid; elsewhere normal scroll
        // handling runs.
        cir.setReturnValue(true);
    }

    // Slot clipping: enable a scissor rect before each container slot
    // (index < 45) so it is clipped to the grid viewport, and disable it afterwards.
    @Inject(method = "method_2385", at = @At("HEAD"))
    private void opmod$onDrawSlotHead(class_332 context, class_1735 slot,
                                      int mouseX, int mouseY, CallbackInfo ci) {
        if (!isTresor()) return;
        if (slot.field_7874 >= 45) return;

        TresorLayout layout = new TresorLayout(screenWidth(), screenHeight());

        // Converts the grid position to coordinates relative to the field_2776/field_2800 origin,
        // which is the frame the scissor call here receives.
        int localX = layout.getGridX() - field_2776;
        int localY = layout.getGridY() - field_2800;

        context.method_44379(localX, localY,
                localX + TresorLayout.GRID_W,
                localY + layout.getScrollViewportH());
    }

    // Disable scissor after the slot has been drawn.
    @Inject(method = "method_2385", at = @At("RETURN"))
    private void opmod$onDrawSlotReturn(class_332 context, class_1735 slot,
                                        int mouseX, int mouseY, CallbackInfo ci) {
        // Uses the same two checks as the HEAD hook, so each enable gets exactly one disable. If
        // the checks differed, a scissor would stay active, or one would be disabled that was
        // never enabled.
        if (!isTresor()) return;
        if (slot.field_7874 >= 45) return;
        context.method_44380();
    }
}
