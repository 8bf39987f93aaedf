// Stand-in for owo-lib's Hud: components added by id and drawn over the game whenever the HUD renders.
package io.wispforest.owo.ui.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import io.wispforest.owo.ui.core.UIComponent;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class Hud {
    private static final Map<class_2960, UIComponent> COMPONENTS = new LinkedHashMap<>();
    private static boolean registered;

    private Hud() {
    }

    /** Adds the component the supplier makes under this id (replacing one with the same id). */
    public static void add(class_2960 id, Supplier<UIComponent> component) {
        if (!registered) {
            registered = true;
            HudRenderCallback.EVENT.register((context, tickCounter) -> render(context));
        }
        COMPONENTS.put(id, component.get());
    }

    public static void remove(class_2960 id) {
        COMPONENTS.remove(id);
    }

    /** The component under this id, or null. */
    public static UIComponent getComponent(class_2960 id) {
        return COMPONENTS.get(id);
    }

    private static void render(class_332 context) {
        int width = context.method_51421();
        int height = context.method_51443();
        for (UIComponent component : COMPONENTS.values()) {
            component.draw(context, width, height);
        }
    }
}
