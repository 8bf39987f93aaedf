// Stand-in for Minecraft's RenderTickCounter (class_9779): how far into the tick a frame is.
package net.minecraft;

public interface class_9779 {
    /** A counter that always reports a whole tick. */
    class_9779 ONE = ignoreFreeze -> 1f;

    /** getTickProgress */
    float method_60637(boolean ignoreFreeze);
}
