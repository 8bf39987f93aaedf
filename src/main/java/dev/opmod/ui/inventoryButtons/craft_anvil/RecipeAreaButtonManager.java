/*
 * Holds one shared, ordered list of recipe-area buttons and forwards rendering, tooltip drawing
 * and clicks to each of them. Every forwarding call first reads the showRecipeAreaButtons setting.
 * Turning that setting off therefore hides the buttons and ignores clicks at once, without
 * removing them.
 */
package dev.opmod.ui.inventoryButtons.craft_anvil;

import dev.opmod.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class RecipeAreaButtonManager {

    public static final RecipeAreaButtonManager INSTANCE = new RecipeAreaButtonManager();

    /**
     * Buttons are kept in registration order. Register does not check for duplicates, so a button
     * registered twice is drawn and tested twice.
     */
    private final List<RecipeAreaButton> buttons = new ArrayList<>();

    private RecipeAreaButtonManager() {}

    private static boolean isEnabled() {
        return ConfigManager.get().inventory.buttons.showRecipeAreaButtons;
    }

    public void register(RecipeAreaButton button) {
        buttons.add(button);
    }

    public void clear() {
        buttons.clear();
    }

    /**
     * This is a read-only view backed by the live list, so it reflects later register and clear
     * calls.
     */
    public List<RecipeAreaButton> getButtons() {
        return Collections.unmodifiableList(buttons);
    }

    public void renderAll(class_332 context, int screenX, int screenY, int mouseX, int mouseY) {
        if (!isEnabled()) return;
        for (RecipeAreaButton b : buttons) {
            b.render(context, screenX, screenY, mouseX, mouseY);
        }
    }

    public void renderTooltips(class_332 context, int screenX, int screenY, int mouseX, int mouseY) {
        if (!isEnabled()) return;
        for (RecipeAreaButton b : buttons) {
            b.renderTooltip(context, screenX, screenY, mouseX, mouseY);
        }
    }

    /**
     * The loop stops at the first button that accepts the click, so where buttons overlap, the one
     * registered earlier wins.
     */
    public boolean mouseClicked(int screenX, int screenY, double mouseX, double mouseY, int button) {
        if (!isEnabled()) return false;
        for (RecipeAreaButton b : buttons) {
            if (b.mouseClicked(screenX, screenY, mouseX, mouseY, button)) return true;
        }
        return false;
    }
}
