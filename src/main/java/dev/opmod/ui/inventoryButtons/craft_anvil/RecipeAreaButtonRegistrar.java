/*
 * Adds two buttons side by side on one row of the shared manager. Each shows an item icon and a
 * tooltip and runs a command through ButtonRegistrar.runCommand when clicked. Every call to
 * register appends both buttons again.
 */
package dev.opmod.ui.inventoryButtons.craft_anvil;

import dev.opmod.ui.inventoryButtons.ButtonRegistrar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public final class RecipeAreaButtonRegistrar {

    private RecipeAreaButtonRegistrar() {}

    /**
     * These are the row position relative to the screen and the spacing between buttons.
     */
    private static final int Y = 61;
    private static final int X = 104;
    private static final int GAP = 2;

    public static void register() {
        RecipeAreaButtonManager manager = RecipeAreaButtonManager.INSTANCE;

        manager.register(RecipeAreaButton.builder()
                .position(nextX(0), Y)
                .icon(new class_1799(class_1802.field_8465))
                .tooltip(class_2561.method_43470("Crafting").method_27692(class_124.field_1075))
                .onClick(() -> ButtonRegistrar.runCommand("craft"))
                .build()
        );

        manager.register(RecipeAreaButton.builder()
                .position(nextX(1), Y)
                .icon(new class_1799(class_1802.field_8782))
                .tooltip(class_2561.method_43470("Amboss").method_27692(class_124.field_1075))
                .onClick(() -> ButtonRegistrar.runCommand("anvil"))
                .build()
        );
    }

    /**
     * Maps a slot index to an x offset as 104 + (index + 1) * 22, so slot 0 sits at 126 and slot 1
     * at 148. Each 20 pixel button is followed by a 2 pixel gap, and the first slot starts one
     * step right of X.
     */
    private static int nextX(int index) {
        return X + (index + 1) * (RecipeAreaButton.WIDTH + GAP);
    }
}
