// Stand-in for Minecraft's StringVisitable (class_5348): something with a plain string (Text, or plain strings for widths).
package net.minecraft;

public interface class_5348 {
    /** The plain text, formatting codes included as typed. */
    String getString();

    /** plain(String) */
    static class_5348 method_29430(String text) {
        return () -> text;
    }
}
