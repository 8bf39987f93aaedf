// Stand-in for Minecraft's Style (class_2583): immutable colour, modifiers and click/hover events of a text node.
package net.minecraft;

import java.util.Objects;

/**
 * Only colour, five modifiers and the two events are kept; the game's Style also carries shadow
 * colour, insertion and font, and these take part in its equality.
 */
public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                       Boolean obfuscated, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_5251 getColor() {
        return color;
    }

    /** The flags are null when unset (inherit), else true/false. */
    public Boolean getBold() {
        return bold;
    }

    public Boolean getItalic() {
        return italic;
    }

    public Boolean getUnderlined() {
        return underlined;
    }

    public Boolean getStrikethrough() {
        return strikethrough;
    }

    public Boolean getObfuscated() {
        return obfuscated;
    }

    public class_2558 getClickEvent() {
        return clickEvent;
    }

    public class_2568 getHoverEvent() {
        return hoverEvent;
    }

    public boolean isEmpty() {
        return equals(field_24360);
    }

    /** withColor(TextColor) */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withColor(int rgb) */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    /** withBold */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withUnderline */
    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withStrikethrough */
    public class_2583 method_36140(Boolean strikethrough) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withObfuscated */
    public class_2583 method_36141(Boolean obfuscated) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withClickEvent */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withHoverEvent */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withFormatting: a colour sets the colour, a modifier turns it on, reset gives the empty style. */
    public class_2583 method_10977(class_124 formatting) {
        return switch (formatting) {
            case field_1051 -> method_36141(true);
            case field_1067 -> method_10982(true);
            case field_1055 -> method_36140(true);
            case field_1073 -> method_30938(true);
            case field_1056 -> method_10978(true);
            case field_1070 -> field_24360;
            default -> method_27703(class_5251.method_27718(formatting));
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        if (color != null) sb.append("color=").append(color).append(',');
        if (bold != null) sb.append("bold=").append(bold).append(',');
        if (italic != null) sb.append("italic=").append(italic).append(',');
        if (underlined != null) sb.append("underlined=").append(underlined).append(',');
        if (strikethrough != null) sb.append("strikethrough=").append(strikethrough).append(',');
        if (obfuscated != null) sb.append("obfuscated=").append(obfuscated).append(',');
        if (clickEvent != null) sb.append("clickEvent=").append(clickEvent).append(',');
        if (hoverEvent != null) sb.append("hoverEvent=").append(hoverEvent).append(',');
        if (sb.length() > 1) sb.setLength(sb.length() - 1);
        return sb.append('}').toString();
    }
}
