// Stand-in for owo-lib's Insets: margins around a component.
package io.wispforest.owo.ui.core;

public record Insets(int top, int bottom, int left, int right) {
    public static final Insets NONE = new Insets(0, 0, 0, 0);

    public static Insets bottom(int bottom) {
        return new Insets(0, bottom, 0, 0);
    }

    public int horizontal() {
        return left + right;
    }

    public int vertical() {
        return top + bottom;
    }
}
