// Stand-in for Minecraft's TextContent (class_7417): what a Text node itself shows (literal or translatable).
package net.minecraft;

public interface class_7417 {
    /** The content with no text. */
    class_7417 EMPTY = new Literal("");

    /** The plain text this node shows, without its siblings. */
    String text();

    /** Literal text content. */
    record Literal(String text) implements class_7417 {
    }
}
