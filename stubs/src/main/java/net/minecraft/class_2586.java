// Stand-in for Minecraft's BlockEntity (class_2586): something stored at a block position.
package net.minecraft;

public abstract class class_2586 {
    private final class_2338 pos;
    private boolean removed;

    /**
     * The game's BlockEntity also takes a type and a block state; here only the position is kept.
     */
    protected class_2586(class_2338 pos) {
        this.pos = pos;
    }

    /** getPos */
    public class_2338 method_11016() {
        return pos;
    }

    /** readData: loads the block entity's data from a read view. */
    public void method_11014(class_11368 view) {
    }

    /** markRemoved */
    public void method_11012() {
        removed = true;
    }

}
