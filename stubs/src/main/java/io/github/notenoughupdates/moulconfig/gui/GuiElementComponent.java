// Stand-in for MoulConfig's GuiElementComponent: a component that shows a GuiElement.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.common.RenderContext;

public class GuiElementComponent extends GuiComponent {
    private final GuiElement element;

    public GuiElementComponent(GuiElement element) {
        this.element = element;
    }

    public GuiElement getElement() {
        return element;
    }

    @Override
    public void render(RenderContext context, int mouseX, int mouseY, int width, int height) {
        element.render(context, mouseX, mouseY, width, height);
    }

    @Override
    public boolean mouseInput(int mouseX, int mouseY, int width, int height, MouseEvent event) {
        return element.mouseInput(mouseX, mouseY, width, height, event);
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return element.keyboardInput(event);
    }

    @Override
    public void onClose() {
        element.onClose();
    }
}
