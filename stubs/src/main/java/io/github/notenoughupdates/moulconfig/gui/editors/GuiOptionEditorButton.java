// Stand-in for MoulConfig's button editor: a click anywhere in the row runs the option's Runnable.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorButton;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorButton extends GuiOptionEditorLabelled {
    private final String buttonText;

    public GuiOptionEditorButton(ProcessedOption option, ConfigEditorButton annotation) {
        super(option);
        this.buttonText = annotation.buttonText();
    }

    @Override
    protected void renderControl(RenderContext context, int cx, int cy) {
        drawBox(context, cx, cy, CONTROL_W, 0xFF1A3A5C, buttonText);
    }

    @Override
    protected boolean onClick(int button, int relX) {
        if (button != 0) return false;
        if (option.get() instanceof Runnable action) {
            action.run();
        }
        return true;
    }

    @Override
    protected String value() {
        return "button [" + buttonText + "]";
    }
}
