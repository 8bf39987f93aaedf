/*
 * Holds every inventory button in one shared instance and forwards render, tooltip and click calls
 * to them in the order they were registered. Each of these passes first reads showInventoryButtons
 * from the config, so turning the option off hides the buttons and ignores clicks without removing
 * them. A click goes to the first button that takes it.
 */
package dev.opmod.ui.inventoryButtons;

import dev.opmod.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class InventoryButtonManager
{

    public static final InventoryButtonManager INSTANCE = new InventoryButtonManager();

    /**
     * Registration order sets both the drawing order and the order in which clicks are checked.
     * Duplicates are kept.
     */
    private final List<InventoryButton> buttons = new ArrayList<>();

    private InventoryButtonManager()
    {
    }

    private static boolean isEnabled()
    {
        return ConfigManager.get().inventory.buttons.showInventoryButtons;
    }

    public void register(InventoryButton button)
    {
        buttons.add(button);
    }

    public void clear()
    {
        buttons.clear();
    }

    public List<InventoryButton> getButtons()
    {
        // A read-only view that still shows buttons registered or cleared afterwards.
        return Collections.unmodifiableList(buttons);
    }

    public void renderAll(class_332 context, int screenX, int screenY, int mouseX, int mouseY)
    {
        // The config flag is read on every call, so a change takes effect at the next frame
        // without registering the buttons again.
        if (!isEnabled()) return;
        for (InventoryButton button : buttons) {
            button.render(context, screenX, screenY, mouseX, mouseY);
        }
    }

    public void renderTooltips(class_332 context, int screenX, int screenY, int mouseX, int mouseY)
    {
        if (!isEnabled()) return;
        for (InventoryButton button : buttons) {
            button.renderTooltip(context, screenX, screenY, mouseX, mouseY);
        }
    }

    public boolean mouseClicked(int screenX, int screenY, double mouseX, double mouseY, int button)
    {
        if (!isEnabled()) return false;
        for (InventoryButton b : buttons) {
            // The first button that takes the click ends the loop. Where buttons overlap, the one
            // registered earlier receives the click.
            if (b.mouseClicked(screenX, screenY, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
