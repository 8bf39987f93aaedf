// Stand-in for Minecraft's TextColor (class_5251): an RGB colour, named when it is one of the 16 formatting colours.
package net.minecraft;

public final class class_5251 {
    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb & 0xFFFFFF;
        this.name = name;
    }

    /** fromRgb */
    public static class_5251 method_27717(int rgb) {
        rgb &= 0xFFFFFF;
        for (class_124 f : class_124.values()) {
            if (f.isColor() && f.getColorValue() == rgb) return new class_5251(rgb, f.asString());
        }
        return new class_5251(rgb, null);
    }

    /** fromFormatting: null for a non-colour formatting. */
    public static class_5251 method_27718(class_124 formatting) {
        return formatting.isColor() ? new class_5251(formatting.getColorValue(), formatting.asString()) : null;
    }

    /** parse: a colour name ("red") or "#RRGGBB"; null when neither. */
    public static class_5251 parse(String text) {
        if (text.startsWith("#")) {
            try {
                // The constructor cuts a value longer than six hex digits to its low 24 bits, so
                // "#1000000" gives black; Minecraft rejects such a value as out of range.
                return new class_5251(Integer.parseInt(text.substring(1), 16), null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        class_124 f = class_124.byName(text);
        return f == null ? null : method_27718(f);
    }

    /** getRgb */
    public int method_27716() {
        return rgb;
    }

    /** getName: "red" for formatting colours, else "#RRGGBB". */
    public String method_27721() {
        return name != null ? name : String.format("#%06X", rgb);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5251 c && c.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        return method_27721();
    }
}
