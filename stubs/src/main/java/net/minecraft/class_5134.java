// Stand-in for Minecraft's EntityAttributes (class_5134): the attribute registry and the attributes the mod names.
package net.minecraft;

import java.util.Locale;

public final class class_5134 {
    /** The attribute registry (minecraft:attribute). Unknown ids met in item data are added on first sight. */
    public static final class_2378<class_1320> REGISTRY = new class_2378<>(class_2960.method_60656("attribute"));

    /** MOVEMENT_SPEED */
    public static final class_6880<class_1320> field_23719 = register("movement_speed", 0.7);
    /** SCALE */
    public static final class_6880<class_1320> field_47760 = register("scale", 1.0);

    static {
        register("attack_damage", 2.0);
        register("attack_speed", 4.0);
        register("armor", 0.0);
        register("armor_toughness", 0.0);
        register("max_health", 20.0);
        register("knockback_resistance", 0.0);
        register("luck", 0.0);
        register("sneaking_speed", 0.3);
    }

    private class_5134() {
    }

    private static class_6880<class_1320> register(String path, double defaultValue) {
        class_2960 id = class_2960.method_60656(path);
        return REGISTRY.getOrRegister(id, i -> new class_1320("attribute.name." + path, defaultValue));
    }

    /** The registered attribute with this id ("movement_speed" or "minecraft:movement_speed"), added if new. */
    public static class_6880<class_1320> byId(String id) {
        class_2960 key = class_2960.method_60654(id.toLowerCase(Locale.ROOT));
        // The game's frozen registry has no entry for an unknown id, but this stub adds one with
        // default 0.
        return REGISTRY.getOrRegister(key, i -> new class_1320("attribute.name." + i.method_12832(), 0.0));
    }
}
