// Stand-in for Minecraft's ReadView (class_11368, 1.21.6+): the data a block entity loads from.
package net.minecraft;

import java.util.Map;

public interface class_11368 {
    /** The string stored under {@code key}, or {@code fallback}. */
    String getString(String key, String fallback);

    /** A view over a plain key/value map (the stand-in's stored data). */
    static class_11368 of(Map<String, String> values) {
        return (key, fallback) -> values.getOrDefault(key, fallback);
    }
}
