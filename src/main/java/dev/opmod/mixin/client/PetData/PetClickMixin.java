/*
 * Watches slot clicks in class_465 screens whose title contains one of two pet menu strings and
 * passes the clicked item's trimmed custom name, custom model data and stack to
 * PetDataExtractor.setLastClicked. The hook runs at the head of method_2383 and never cancels, so
 * it records the click before the screen handles it. Any missing piece ends the hook without
 * recording anything: no slot, another title, a stack for which method_7960 is true, no custom
 * name, or a blank name.
 */
package dev.opmod.mixin.client.PetData;

import dev.opmod.dataCollect.pets.PetDataExtractor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_465;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public class PetClickMixin {

    @Inject(method = "method_2383", at = @At("HEAD"))
    private void onSlotClick(class_1735 slot, int slotNum, int button,
                             class_1713 actionType, CallbackInfo ci) {

        if (slot == null) return;

        class_465<?> self = (class_465<?>) (Object) this;
        String title = self.method_25440().getString();

        if (title == null) return;

        boolean isFavorites = title.contains("OPSUCHT » Lieblingshaustiere");
        boolean isMain      = title.contains("OPSUCHT » Haustiere");

        // A title containing both strings takes the favorites branch.
        if (!isMain && !isFavorites) return;

        class_1799 stack = slot.method_7677();

        if (stack.method_7960()) return;

        if (isFavorites) {
            class_2561 customName = stack.method_58694(class_9334.field_49631);
            if (customName == null) return;

            // Favorites entries must carry custom model data. Main-menu entries are filtered by
            // isPetSelectable instead, so there the model data passed on may be null.
            if (PetDataExtractor.getCustomModelData(stack) == null) return;

            String name = class_124.method_539(customName.getString());
            if (name == null || name.isBlank()) return;

            PetDataExtractor.setLastClicked(name.trim(), PetDataExtractor.getCustomModelData(stack), stack);
        } else {
            if (!PetDataExtractor.isPetSelectable(stack)) return;

            class_2561 customName = stack.method_58694(class_9334.field_49631);
            if (customName == null) return;

            String name = class_124.method_539(customName.getString());
            if (name == null || name.isBlank()) return;

            PetDataExtractor.setLastClicked(name.trim(), PetDataExtractor.getCustomModelData(stack), stack);
        }
    }
}
