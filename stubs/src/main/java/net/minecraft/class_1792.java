// Stand-in for Minecraft's Item (class_1792): one kind of item; its id lives in class_7923.field_41178.
package net.minecraft;

import java.util.Locale;

public class class_1792 implements class_1935 {
    public class_1792() {
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** The registry id, e.g. minecraft:paper (minecraft:air while unregistered). */
    public class_2960 getId() {
        return class_7923.field_41178.method_10221(this);
    }

    /** getTranslationKey: "item.minecraft.paper" */
    public String method_7876() {
        class_2960 id = getId();
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** The item's display name: translatable, showing e.g. "Diamond Sword" for minecraft:diamond_sword. */
    public class_5250 getName() {
        // The fallback text comes from titleCase of the id path, so pale_oak_sapling gives Pale
        // Oak Sapling, while Minecraft takes the text from its language files.
        return class_2561.method_48321(method_7876(), titleCase(getId().method_12832()));
    }

    /** "bane_of_arthropods" -> "Bane of Arthropods" */
    static String titleCase(String path) {
        StringBuilder sb = new StringBuilder();
        for (String word : path.substring(path.lastIndexOf('/') + 1).split("_")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            boolean small = sb.length() > 0 && (word.equals("of") || word.equals("and") || word.equals("the") || word.equals("on"));
            sb.append(small ? word : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getId().toString();
    }

    /** TooltipContext: what a tooltip may look up (registries, tick rate); the stand-in needs none of it. */
    public interface class_9635 {
        /** DEFAULT */
        class_9635 field_51353 = new class_9635() {
        };
    }
}
