// Stand-in for Minecraft's Identifier (class_2960): "namespace:path", validated like the game does.
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!isNamespaceValid(namespace) || !isPathValid(path)) {
            // The game throws its own InvalidIdentifierException, a RuntimeException that is not
            // an IllegalArgumentException, so catch blocks written for this type behave
            // differently.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** of(String): "ns:path", or "path" in the minecraft namespace. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // A leading colon leaves an empty namespace, which throws here; the game's Identifier
        // reads ":stone" as minecraft:stone.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** ofVanilla(path) */
    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    /** tryParse: null instead of an exception for an invalid id. */
    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** getPath */
    public String method_12832() {
        return path;
    }

    /** getNamespace */
    public String method_12836() {
        return namespace;
    }

    private static boolean isNamespaceValid(String s) {
        if (s.isEmpty()) return false;
        for (char c : s.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-')) return false;
        }
        return true;
    }

    private static boolean isPathValid(String s) {
        for (char c : s.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/')) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(class_2960 other) {
        int c = path.compareTo(other.path);
        return c != 0 ? c : namespace.compareTo(other.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
