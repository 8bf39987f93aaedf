// Stand-in for MoulConfig's KeyboardEvent: a key press or release (GLFW key code), handed to GUI elements.
package io.github.notenoughupdates.moulconfig.gui;

public abstract sealed class KeyboardEvent permits KeyboardEvent.KeyPressed {

    public static final class KeyPressed extends KeyboardEvent {
        private final int keyCode;
        private final boolean pressed;

        public KeyPressed(int keyCode, boolean pressed) {
            this.keyCode = keyCode;
            this.pressed = pressed;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public boolean getPressed() {
            return pressed;
        }
    }
}
