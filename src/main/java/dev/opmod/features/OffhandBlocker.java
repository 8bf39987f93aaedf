/*
 * Registers one listener each for block, item and entity use, and all three make their decision
 * through intercept. intercept reads enableOffhandBlocker and returns class_1269.field_5814 for
 * hand class_1268.field_5810 while it is set, and class_1269.field_5811 otherwise.
 */
package dev.opmod.features;

import dev.opmod.config.ConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;

@Environment(EnvType.CLIENT)
public class OffhandBlocker {

    /**
     * Each call adds another set of listeners, so it should run once on one instance.
     */
    public void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) ->
            intercept(hand));
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Fail the item use whenever the hand is blocked, otherwise pass through.
            if (intercept(hand) != class_1269.field_5811) return class_1269.field_5814;
            return class_1269.field_5811;
        });
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) ->
            intercept(hand));
    }

    public static class_1269 intercept(class_1268 hand) {
        // The config is read on every event, so changing the flag takes effect without registering
        // the listeners again.
        boolean enabled = ConfigManager.get().general.enableOffhandBlocker;
        if (enabled && hand == class_1268.field_5810) return class_1269.field_5814;
        return class_1269.field_5811;
    }
}
