// Stand-in for Minecraft's CameraRenderState (1.21.9+): where the camera is this frame.
package net.minecraft;

public class class_12076 {
    /** pos */
    public class_243 field_63078 = class_243.field_1353;
}
