// Stand-in for Minecraft's Text (class_2561): a content node with a style and child texts (siblings).
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    /** of(String): literal text; null gives the empty text. */
    static class_2561 method_30163(String text) {
        return text == null ? method_43473() : method_43470(text);
    }

    /** literal */
    static class_5250 method_43470(String text) {
        return class_5250.method_43477(new class_7417.Literal(text));
    }

    /** empty */
    static class_5250 method_43473() {
        return class_5250.method_43477(class_7417.EMPTY);
    }

    /** translatable(key): shows the key (there are no language files). */
    static class_5250 method_43471(String key) {
        return class_5250.method_43477(new class_2588(key, null, null));
    }

    /** translatable(key, args) */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.method_43477(new class_2588(key, null, args));
    }

    /** translatableWithFallback(key, fallback): shows the fallback. */
    static class_5250 method_48321(String key, String fallback) {
        return class_5250.method_43477(new class_2588(key, fallback, null));
    }

    /** getContent */
    class_7417 method_10851();

    /** getSiblings */
    List<class_2561> method_10855();

    /** getStyle */
    class_2583 method_10866();

    /** copy: a mutable copy of this node and its siblings. */
    class_5250 method_27661();

    /** Plain text of this node followed by every sibling, recursively. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(method_10851().text());
        for (class_2561 sibling : method_10855()) sb.append(sibling.getString());
        return sb.toString();
    }
}
