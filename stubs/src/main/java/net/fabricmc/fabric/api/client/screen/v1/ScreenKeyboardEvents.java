// Stand-in for Fabric API's ScreenKeyboardEvents: per-screen events around a key press the open screen receives.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11908;
import net.minecraft.class_437;

public final class ScreenKeyboardEvents {
    private ScreenKeyboardEvents() {
    }

    /** After the screen handled the key press; kept with the screen's other events. */
    public static Event<AfterKeyPress> afterKeyPress(class_437 screen) {
        return ScreenEvents.afterKeyPress(screen);
    }

    @FunctionalInterface
    public interface AfterKeyPress {
        void afterKeyPress(class_437 screen, class_11908 input);
    }
}
