// Stand-in for Minecraft's WorldRenderState (1.21.9+): what the world pass of one frame is drawn from.
package net.minecraft;

public class class_12075 {
    /** cameraRenderState */
    public final class_12076 field_63082 = new class_12076();
}
