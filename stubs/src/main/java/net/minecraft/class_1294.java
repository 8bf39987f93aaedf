// Stand-in for Minecraft's StatusEffects (class_1294): the status-effect registry and the effects the mod names.
package net.minecraft;

import java.util.Locale;
import java.util.Optional;

public final class class_1294 {
    /** The status-effect registry (minecraft:mob_effect). */
    public static final class_2378<class_1291> REGISTRY = new class_2378<>(class_2960.method_60656("mob_effect"));

    /** SPEED */
    public static final class_6880<class_1291> field_5904 = register("speed");
    /** SLOWNESS */
    public static final class_6880<class_1291> field_5909 = register("slowness");

    static {
        // Only these, speed and slowness are registered, far fewer than the game's effects, so
        // byId finds nothing for ids such as poison.
        for (String id : new String[] {"haste", "mining_fatigue", "strength", "jump_boost", "regeneration", "resistance",
                "fire_resistance", "water_breathing", "invisibility", "night_vision", "absorption", "saturation",
                "glowing", "luck"}) {
            register(id);
        }
    }

    private class_1294() {
    }

    private static class_6880<class_1291> register(String path) {
        return REGISTRY.getOrRegister(class_2960.method_60656(path), id -> new class_1291("effect.minecraft." + path));
    }

    /** A registered effect by id ("speed" or "minecraft:speed"), or empty. */
    public static Optional<class_6880<class_1291>> byId(String id) {
        return REGISTRY.getEntry(class_2960.method_60654(id.toLowerCase(Locale.ROOT))).map(e -> e);
    }
}
