// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659, 1.21.9+): where world-side draws are
// submitted; the stand-in records a description of each.
package net.minecraft;

public interface class_11659 {
    /** Records one draw (host side). */
    void submit(String description);
}
