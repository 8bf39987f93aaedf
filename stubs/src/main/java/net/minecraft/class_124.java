// Stand-in for Minecraft's Formatting (class_124): the 16 colours, 5 modifiers and reset, with their § codes.
package net.minecraft;

import java.util.regex.Pattern;

public enum class_124 {
    field_1074("black", '0', 0x000000),
    field_1058("dark_blue", '1', 0x0000AA),
    field_1077("dark_green", '2', 0x00AA00),
    field_1062("dark_aqua", '3', 0x00AAAA),
    field_1079("dark_red", '4', 0xAA0000),
    field_1064("dark_purple", '5', 0xAA00AA),
    field_1065("gold", '6', 0xFFAA00),
    field_1080("gray", '7', 0xAAAAAA),
    field_1063("dark_gray", '8', 0x555555),
    field_1078("blue", '9', 0x5555FF),
    field_1060("green", 'a', 0x55FF55),
    field_1075("aqua", 'b', 0x55FFFF),
    field_1061("red", 'c', 0xFF5555),
    field_1076("light_purple", 'd', 0xFF55FF),
    field_1054("yellow", 'e', 0xFFFF55),
    field_1068("white", 'f', 0xFFFFFF),
    // The mod never names the next four; their intermediary names here are placeholders.
    field_1051("obfuscated", 'k', null),
    field_1067("bold", 'l', null),
    field_1055("strikethrough", 'm', null),
    field_1073("underline", 'n', null),
    field_1056("italic", 'o', null),
    field_1070("reset", 'r', null);

    /** The section sign that starts a formatting code. */
    public static final char FORMATTING_CODE_PREFIX = '\u00a7';
    /**
     * This also matches §x, which the game's strip pattern (0-9, a-f, k-o, r) leaves in place.
     */
    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9A-FK-ORX]");

    private final String name;
    private final char code;
    private final Integer colorValue;

    class_124(String name, char code, Integer colorValue) {
        this.name = name;
        this.code = code;
        this.colorValue = colorValue;
    }

    /** strip: removes every "§x" code; null stays null. */
    public static String method_539(String text) {
        return text == null ? null : CODES.matcher(text).replaceAll("");
    }

    /** By code character (case-insensitive), or null. */
    public static class_124 byCode(char code) {
        char c = Character.toLowerCase(code);
        for (class_124 f : values()) if (f.code == c) return f;
        return null;
    }

    /** By lower-case name ("dark_red"), or null. */
    public static class_124 byName(String name) {
        // Only the exact lower-case name matches here; the game lower-cases the name and drops
        // non-letters first, so "Dark_Red" finds a colour there but gives null here.
        for (class_124 f : values()) if (f.name.equals(name)) return f;
        return null;
    }

    public char getCode() {
        return code;
    }

    /** The RGB colour, or null for modifiers and reset. */
    public Integer getColorValue() {
        return colorValue;
    }

    public boolean isColor() {
        return colorValue != null;
    }

    /** bold, italic, underline, strikethrough, obfuscated */
    public boolean isModifier() {
        return colorValue == null && this != field_1070;
    }

    public String asString() {
        return name;
    }

    /** "§" + code, as in the game (so string concatenation gives a formatting code). */
    @Override
    public String toString() {
        return "" + FORMATTING_CODE_PREFIX + code;
    }
}
