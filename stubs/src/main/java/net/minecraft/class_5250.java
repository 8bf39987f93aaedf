// Stand-in for Minecraft's MutableText (class_5250): Text whose style and sibling list can be changed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_5250(class_7417 content) {
        this.content = Objects.requireNonNull(content);
    }

    /** of(content) */
    public static class_5250 method_43477(class_7417 content) {
        return new class_5250(content);
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(Objects.requireNonNull(text));
        return this;
    }

    /** append(String) */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = Objects.requireNonNull(style);
        return this;
    }

    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> change) {
        return method_10862(change.apply(style));
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_10977(formatting));
    }

    /** formatted(Formatting...) */
    public class_5250 method_27695(class_124... formattings) {
        class_2583 s = style;
        for (class_124 f : formattings) s = s.method_10977(f);
        return method_10862(s);
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(content).method_10862(style);
        // Siblings are copied one by one here; Minecraft's copy puts the same sibling objects in a
        // new list, so a later change to a sibling shows in both.
        for (class_2561 sibling : siblings) copy.siblings.add(sibling.method_27661());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && content.equals(t.content) && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("text{").append(content);
        if (!style.equals(class_2583.field_24360)) sb.append(", style=").append(style);
        if (!siblings.isEmpty()) sb.append(", siblings=").append(siblings);
        return sb.append('}').toString();
    }
}
