// Stand-in for MoulConfig's accordion editor: a group header; a click opens or closes the options of its id.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorAccordion extends GuiOptionEditor {
    private final int accordionId;
    private boolean expanded;

    public GuiOptionEditorAccordion(ProcessedOption option, ConfigEditorAccordion annotation) {
        super(option);
        this.accordionId = annotation.id();
    }

    public int getAccordionId() {
        return accordionId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getHeight() {
        return 16;
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        context.drawColoredRect(x, y + 1, x + width, y + 15, 0xFF2A2A2A);
        context.drawString(IMinecraft.INSTANCE.getDefaultFontRenderer(),
                StructuredText.of((expanded ? "v " : "> ") + option.getName()), x + 4, y + 4, 0xFFFFFFFF, false);
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (!(mouseEvent instanceof MouseEvent.Click click) || !click.getMouseState() || click.getMouseButton() != 0) {
            return false;
        }
        if (mouseY < y || mouseY >= y + getHeight() || mouseX < x || mouseX >= x + width) return false;
        expanded = !expanded;
        return true;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }

    @Override
    public String describe(int x, int y, int width) {
        return "accordion " + (expanded ? "open" : "closed") + "; click " + (x + width / 2) + " " + (y + 8);
    }
}
