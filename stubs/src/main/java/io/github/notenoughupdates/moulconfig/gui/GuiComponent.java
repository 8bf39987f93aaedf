// Stand-in for MoulConfig's GuiComponent: a component of a GuiContext's tree.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.common.RenderContext;

public abstract class GuiComponent {
    public abstract void render(RenderContext context, int mouseX, int mouseY, int width, int height);

    public abstract boolean mouseInput(int mouseX, int mouseY, int width, int height, MouseEvent event);

    public abstract boolean keyboardInput(KeyboardEvent event);

    public void onClose() {
    }
}
