// Stand-in for Minecraft's TranslatableTextContent (class_2588): a translation key, optional fallback and arguments.
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

/**
 * There is no language file in the stand-in: the text shown is the fallback (with %s / %1$s filled from the
 * arguments) when there is one, else the key itself.
 */
public final class class_2588 implements class_7417 {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) {
        this.key = Objects.requireNonNull(key);
        this.fallback = fallback;
        this.args = args == null ? new Object[0] : args.clone();
    }

    /** getKey */
    public String method_11022() {
        return key;
    }

    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args.clone();
    }

    @Override
    public String text() {
        if (fallback == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < fallback.length(); i++) {
            char c = fallback.charAt(i);
            if (c != '%' || i + 1 >= fallback.length()) {
                out.append(c);
                continue;
            }
            char d = fallback.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                out.append(arg(next++));
                i++;
            } else if (Character.isDigit(d) && fallback.startsWith("$s", i + 2)) {
                // Only one digit is read here, so "%12$s" stays literal; the game parses the whole
                // number.
                out.append(arg(d - '1'));
                i += 3;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        // A missing argument gives an empty string here, unlike the game, which fails the format
        // and shows the raw string.
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        return a instanceof class_2561 t ? t.getString() : String.valueOf(a);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2588 t && key.equals(t.key) && Objects.equals(fallback, t.fallback)
                && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
