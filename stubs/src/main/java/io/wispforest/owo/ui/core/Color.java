// Stand-in for owo-lib's Color: an RGBA colour with float channels 0..1.
package io.wispforest.owo.ui.core;

import java.util.Map;

import net.minecraft.class_124;

public record Color(float red, float green, float blue, float alpha) {
    public static final Color WHITE = new Color(1, 1, 1, 1);

    public static Color ofRgb(int rgb) {
        return new Color(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, 1);
    }

    /** The colour a formatting code draws text in (white for codes that are not colours). */
    public static Color ofFormatting(class_124 formatting) {
        return ofRgb(FORMATTING_RGB.getOrDefault(formatting, 0xFFFFFF));
    }

    /** As 0xAARRGGBB. */
    public int argb() {
        return Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8
                | Math.round(blue * 255);
    }

    private static final Map<class_124, Integer> FORMATTING_RGB = Map.ofEntries(
            Map.entry(class_124.field_1074, 0x000000),
            Map.entry(class_124.field_1058, 0x0000AA),
            Map.entry(class_124.field_1077, 0x00AA00),
            Map.entry(class_124.field_1062, 0x00AAAA),
            Map.entry(class_124.field_1079, 0xAA0000),
            Map.entry(class_124.field_1064, 0xAA00AA),
            Map.entry(class_124.field_1065, 0xFFAA00),
            Map.entry(class_124.field_1080, 0xAAAAAA),
            Map.entry(class_124.field_1063, 0x555555),
            Map.entry(class_124.field_1078, 0x5555FF),
            Map.entry(class_124.field_1060, 0x55FF55),
            Map.entry(class_124.field_1075, 0x55FFFF),
            Map.entry(class_124.field_1061, 0xFF5555),
            Map.entry(class_124.field_1076, 0xFF55FF),
            Map.entry(class_124.field_1054, 0xFFFF55),
            Map.entry(class_124.field_1068, 0xFFFFFF));
}
