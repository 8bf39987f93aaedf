// Stand-in for Fabric API's UseEntityCallback: fired when the player uses (right-clicks) an entity.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

@FunctionalInterface
public interface UseEntityCallback {
    /** The first result other than PASS (class_1269.field_5811) decides; PASS if none. */
    Event<UseEntityCallback> EVENT = new Event<>(UseEntityCallback.class, listeners -> (player, world, hand, entity, hitResult) -> {
        for (UseEntityCallback listener : listeners) {
            class_1269 result = listener.interact(player, world, hand, entity, hitResult);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    });

    /** {@code hitResult} is null when the entity was used without a hit position. */
    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
