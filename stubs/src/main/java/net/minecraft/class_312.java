// Stand-in for Minecraft's Mouse (class_312): the cursor position in window pixels (GUI position times scale).
package net.minecraft;

public class class_312 {
    private double x;
    private double y;

    /** getX */
    public double method_1603() {
        return x;
    }

    /** getY */
    public double method_1604() {
        return y;
    }

    /** Moves the cursor (host side), in window pixels. */
    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
