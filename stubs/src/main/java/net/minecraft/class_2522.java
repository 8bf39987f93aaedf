// Stand-in for Minecraft's StringNbtReader (class_2522): parses SNBT text into NBT.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class class_2522 {
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern INT_SUFFIXED = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)[bBsSlL]");
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+\\.?|[0-9]*\\.[0-9]+)(?:[eE][-+]?[0-9]+)?[fFdD]?");

    private final String text;
    private int pos;

    private class_2522(String text) {
        this.text = text;
    }

    /** readCompound: the whole text must be one compound. */
    public static class_2487 method_67315(String snbt) throws CommandSyntaxException {
        class_2522 reader = new class_2522(snbt);
        reader.skipWhitespace();
        if (!reader.peekIs('{')) throw reader.error("Expected '{'");
        class_2487 compound = reader.readCompound();
        reader.expectEnd();
        return compound;
    }

    /** Any single SNBT value (compound, list, string, number). */
    public static class_2520 readElement(String snbt) throws CommandSyntaxException {
        class_2522 reader = new class_2522(snbt);
        class_2520 element = reader.readValue();
        reader.expectEnd();
        return element;
    }

    private void expectEnd() throws CommandSyntaxException {
        skipWhitespace();
        if (pos < text.length()) throw error("Unexpected trailing data");
    }

    private class_2520 readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (pos >= text.length()) throw error("Expected value");
        char c = text.charAt(pos);
        if (c == '{') return readCompound();
        if (c == '[') return readListOrArray();
        if (c == '"' || c == '\'') return new class_2520.NbtString(readQuoted());
        return typed(readUnquoted());
    }

    private class_2487 readCompound() throws CommandSyntaxException {
        expect('{');
        class_2487 compound = new class_2487();
        skipWhitespace();
        if (peekIs('}')) {
            pos++;
            return compound;
        }
        while (true) {
            skipWhitespace();
            String key = peekIs('"') || peekIs('\'') ? readQuoted() : readUnquoted();
            if (key.isEmpty()) throw error("Expected key");
            skipWhitespace();
            expect(':');
            compound.method_10566(key, readValue());
            skipWhitespace();
            if (peekIs(',')) {
                pos++;
                continue;
            }
            expect('}');
            return compound;
        }
    }

    private class_2520 readListOrArray() throws CommandSyntaxException {
        expect('[');
        skipWhitespace();
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && "BIL".indexOf(text.charAt(pos)) >= 0) {
            char kind = text.charAt(pos);
            pos += 2;
            List<Number> values = new ArrayList<>();
            for (class_2520 e : readElements(']')) {
                if (!(e instanceof class_2520.NbtNumber n)) throw error("Array element is not a number: " + e);
                values.add(n.number());
            }
            return switch (kind) {
                case 'B' -> {
                    byte[] a = new byte[values.size()];
                    for (int i = 0; i < a.length; i++) a[i] = values.get(i).byteValue();
                    yield new class_2520.NbtByteArray(a);
                }
                case 'I' -> new class_2520.NbtIntArray(values.stream().mapToInt(Number::intValue).toArray());
                default -> new class_2520.NbtLongArray(values.stream().mapToLong(Number::longValue).toArray());
            };
        }
        class_2499 list = new class_2499();
        list.addAll(readElements(']'));
        return list;
    }

    /** Comma-separated values up to {@code end} (the opening bracket is already read). */
    private List<class_2520> readElements(char end) throws CommandSyntaxException {
        List<class_2520> out = new ArrayList<>();
        skipWhitespace();
        if (peekIs(end)) {
            pos++;
            return out;
        }
        while (true) {
            out.add(readValue());
            skipWhitespace();
            if (peekIs(',')) {
                pos++;
                continue;
            }
            expect(end);
            return out;
        }
    }

    private String readQuoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) return sb.toString();
            if (c == '\\') {
                if (pos >= text.length()) break;
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    default -> sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String readUnquoted() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Unicode letters and digits are accepted here, unlike the game, whose unquoted
            // strings allow only ASCII letters, digits and _ - . +.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return text.substring(start, pos);
    }

    /** An unquoted token: true/false, a number with its suffix, or else a string. */
    private class_2520 typed(String token) throws CommandSyntaxException {
        if (token.isEmpty()) throw error("Expected value");
        if (token.equalsIgnoreCase("true")) return class_2520.NbtByte.of(true);
        if (token.equalsIgnoreCase("false")) return class_2520.NbtByte.of(false);
        try {
            if (INT.matcher(token).matches()) return new class_2520.NbtInt(Integer.parseInt(token));
            if (INT_SUFFIXED.matcher(token).matches()) {
                String digits = token.substring(0, token.length() - 1);
                return switch (Character.toLowerCase(token.charAt(token.length() - 1))) {
                    case 'b' -> new class_2520.NbtByte(Byte.parseByte(digits));
                    case 's' -> new class_2520.NbtShort(Short.parseShort(digits));
                    default -> new class_2520.NbtLong(Long.parseLong(digits));
                };
            }
            if (FLOAT.matcher(token).matches()) {
                char last = Character.toLowerCase(token.charAt(token.length() - 1));
                if (last == 'f') return new class_2520.NbtFloat(Float.parseFloat(token.substring(0, token.length() - 1)));
                if (last == 'd') return new class_2520.NbtDouble(Double.parseDouble(token.substring(0, token.length() - 1)));
                return new class_2520.NbtDouble(Double.parseDouble(token));
            }
        } catch (NumberFormatException e) {
            throw error("Number out of range: " + token);
        }
        return new class_2520.NbtString(token);
    }

    private void skipWhitespace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private boolean peekIs(char c) {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!peekIs(c)) throw error("Expected '" + c + "'");
        pos++;
    }

    private CommandSyntaxException error(String message) {
        int from = Math.max(0, pos - 10);
        return new CommandSyntaxException(message + " at position " + pos + ": ..."
                + text.substring(from, Math.min(pos, text.length())) + "<--[HERE]");
    }
}
