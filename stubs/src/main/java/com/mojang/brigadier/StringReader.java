// Stand-in for brigadier's StringReader: a command line with a cursor, read by the argument types.
package com.mojang.brigadier;

/**
 * Brigadier's read methods, such as readString and readInt, are absent here.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** The unread rest of the line. */
    public String getRemaining() {
        return string.substring(cursor);
    }
}
