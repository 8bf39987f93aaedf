// Stand-in for Minecraft's Window (class_1041): a 1920x1080 window at GUI scale 2 (no real window).
package net.minecraft;

public class class_1041 {
    private final long handle = 1L;
    private final int framebufferWidth = 1920;
    private final int framebufferHeight = 1080;
    private final double scaleFactor = 2.0;

    /** getHandle */
    public long method_4490() {
        return handle;
    }

    /** getScaleFactor */
    public double method_4495() {
        return scaleFactor;
    }



    /** getScaledWidth */
    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    /** getScaledHeight */
    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }
}
