// Stand-in for Minecraft's TextRenderer (class_327): text widths by a fixed rule (6 px a character, fewer for
// narrow ones; § formatting codes take no room), line height 9.
package net.minecraft;

public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(String) */
    public int method_1727(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§') {
                i++;
                continue;
            }
            width += charWidth(c);
        }
        return width;
    }

    /** getWidth(Text) */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    private static int charWidth(char c) {
        if ("i!.,:;|'".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("tI[] \"".indexOf(c) >= 0) return 4;
        if ("fk<>(){}*".indexOf(c) >= 0) return 5;
        return 6;
    }
}
