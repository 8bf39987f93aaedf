// Stand-in for Minecraft's debug HUD entry list (1.21.9+): whether the F3 text is shown (never, headless).
package net.minecraft;

public class class_11620 {
    private boolean shown;

    /** F3 debug text visible */
    public boolean method_72776() {
        return shown;
    }

}
