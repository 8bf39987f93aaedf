// Stand-in for MoulConfig's boolean editor: an ON/OFF toggle; a click anywhere in the row flips the field.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorBoolean extends GuiOptionEditorLabelled {
    public GuiOptionEditorBoolean(ProcessedOption option) {
        super(option);
    }

    private boolean get() {
        return Boolean.TRUE.equals(option.get());
    }

    @Override
    protected void renderControl(RenderContext context, int cx, int cy) {
        boolean on = get();
        drawBox(context, cx + CONTROL_W - 40, cy, 40, on ? 0xFF2E7D32 : 0xFF555555, on ? "ON" : "OFF");
    }

    @Override
    protected boolean onClick(int button, int relX) {
        if (button != 0) return false;
        option.set(!get());
        return true;
    }

    @Override
    protected String value() {
        return "boolean " + get();
    }
}
