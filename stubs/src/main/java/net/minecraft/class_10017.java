// Stand-in for Minecraft's EntityRenderState (class_10017): what a renderer took from an entity for one frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_10017 {
    /** light */
    public int field_61820;
    /** outlineColor */
    public int field_61821;
    /** per-frame attachments (leashes, labels ...) */
    public final List<Object> field_61823 = new ArrayList<>();
    /** The entity type (host side). */
    public class_2960 entityType;
    /** Items the renderer will draw, by where they sit ("head", "main_hand", ...) (host side). */
    public final Map<String, class_10444> items = new LinkedHashMap<>();

    /** A one-line description for draw records (host side). */
    public String describe() {
        StringBuilder sb = new StringBuilder(String.valueOf(entityType));
        items.forEach((where, state) -> {
            if (!state.method_55231()) sb.append(' ').append(where).append('=').append(class_10444.describe(state.stack()));
        });
        return sb.toString();
    }
}
