// Stand-in for Fabric API's WorldRenderEvents: fired by the world renderer before translucent geometry.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<BeforeTranslucent> BEFORE_TRANSLUCENT = new Event<>(BeforeTranslucent.class, listeners -> context -> {
        for (BeforeTranslucent listener : listeners) listener.beforeTranslucent(context);
    });

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface BeforeTranslucent {
        void beforeTranslucent(WorldRenderContext context);
    }
}
