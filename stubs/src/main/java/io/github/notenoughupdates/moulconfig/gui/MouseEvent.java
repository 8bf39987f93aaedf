// Stand-in for MoulConfig's MouseEvent: a mouse button press/release or a scroll, handed to GUI elements.
package io.github.notenoughupdates.moulconfig.gui;

/**
 * Only clicks and scrolls exist in this stub, while MoulConfig's MouseEvent also has a Move event
 * for cursor motion.
 */
public abstract sealed class MouseEvent permits MouseEvent.Click, MouseEvent.Scroll {

    /** A button press (mouseState true) or release (false). */
    public static final class Click extends MouseEvent {
        private final int mouseButton;
        private final boolean mouseState;

        public Click(int mouseButton, boolean mouseState) {
            this.mouseButton = mouseButton;
            this.mouseState = mouseState;
        }

        public int getMouseButton() {
            return mouseButton;
        }

        public boolean getMouseState() {
            return mouseState;
        }
    }

    /** A wheel turn; positive amount is up. */
    public static final class Scroll extends MouseEvent {
        private final double amount;

        public Scroll(double amount) {
            this.amount = amount;
        }

        public double getAmount() {
            return amount;
        }
    }
}
