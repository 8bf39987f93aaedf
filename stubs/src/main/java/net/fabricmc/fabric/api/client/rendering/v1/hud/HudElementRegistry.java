// Stand-in for Fabric API's HudElementRegistry: HUD elements attached in order, drawn by the host's HUD render.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2960;

public final class HudElementRegistry {
    /** An attached element: drawn after the vanilla layer {@code before}. */
    public record Attached(class_2960 before, class_2960 id, HudElement element) {
    }

    private static final List<Attached> ATTACHED = new CopyOnWriteArrayList<>();

    private HudElementRegistry() {
    }

    public static void attachElementAfter(class_2960 before, class_2960 id, HudElement element) {
        for (Attached a : ATTACHED) {
            if (a.id().equals(id)) throw new IllegalArgumentException("HUD element " + id + " is already registered");
        }
        ATTACHED.add(new Attached(before, id, element));
    }

    /** Stand-in host: the attached elements in the order they were attached. */
    public static List<Attached> attached() {
        return List.copyOf(ATTACHED);
    }
}
