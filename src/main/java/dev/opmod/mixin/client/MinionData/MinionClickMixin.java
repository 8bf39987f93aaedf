/*
 * Hooks the start of class_465's method_2383 slot click. When an idle minion is clicked in the
 * minion menu, it records that minion's name together with the current server through
 * MinionDataExtractor.setLastClicked. It only reads the screen and the stack and never cancels the
 * click.
 */
package dev.opmod.mixin.client.MinionData;

import dev.opmod.dataCollect.minions.MinionDataExtractor;
import dev.opmod.util.ServerDetector;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_465;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public class MinionClickMixin {

    /**
     * Remembers which idle minion was clicked in the minion menu (the click that sends it to work),
     * so MinionChatListener can tie the server's confirmation to it.
     */
    @Inject(method = "method_2383", at = @At("HEAD"))
    private void onSlotClick(class_1735 slot, int slotNum, int button,
                             class_1713 actionType, CallbackInfo ci) {
        // A null slot is ignored before any title lookup.
        if (slot == null) return;
        String title = ((class_465<?>) (Object) this).method_25440().getString();
        // A substring match, so any screen whose title contains MINION_MENU_TITLE counts as the
        // minion menu.
        if (title == null || !title.contains(MinionDataExtractor.MINION_MENU_TITLE)) return;

        class_1799 stack = slot.method_7677();
        // Both checks must pass: the stack must be a minion item and must be idle, so clicks on
        // working minions are not recorded.
        if (!MinionDataExtractor.isMinionItem(stack) || !MinionDataExtractor.isMinionIdle(stack)) return;

        // The name is parsed from the stack's class_9334.field_49631 component; a null result
        // leaves the previously recorded click in place.
        String name = MinionDataExtractor.parseMinionNameOnly(stack.method_58694(class_9334.field_49631));
        if (name != null) MinionDataExtractor.setLastClicked(name, ServerDetector.getCurrentServer());
    }
}
