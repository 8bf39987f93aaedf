// Stand-in for MoulConfig's GuiContext: holds the root component a screen shows.
package io.github.notenoughupdates.moulconfig.gui;

public class GuiContext {
    private final GuiComponent root;

    public GuiContext(GuiComponent root) {
        this.root = root;
    }

    public GuiComponent getRoot() {
        return root;
    }
}
