// Stand-in for MoulConfig's GuiElement: a full-screen element (the config editor) that draws and takes input.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.common.RenderContext;

public abstract class GuiElement {
    public abstract void render(RenderContext context, int mouseX, int mouseY, int width, int height);

    /** Returns true when the event was used. */
    public abstract boolean mouseInput(int mouseX, int mouseY, int width, int height, MouseEvent event);

    /** Returns true when the event was used. */
    public abstract boolean keyboardInput(KeyboardEvent event);

    /** Called when the screen showing this element is removed. */
    public void onClose() {
    }
}
