// Stand-in for owo-lib's Positioning: where a component sits in its parent.
package io.wispforest.owo.ui.core;

/** relative(x, y): the component's margin box is placed at x% / y% of the space the parent has left. */
public record Positioning(int x, int y) {
    /**
     * This stub has no positioning type, so every value is relative; owo-lib also offers absolute
     * positioning.
     */
    public static Positioning relative(int xPercent, int yPercent) {
        return new Positioning(xPercent, yPercent);
    }
}
