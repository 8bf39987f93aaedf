// Stand-in for Minecraft's Click (class_11909, 1.21.9+): a mouse button event at a GUI position.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int comp_4800) {
    /** button */
    public int method_74245() {
        return comp_4800;
    }
}
