// Stand-in for MoulConfig's GuiOptionEditor: draws one option in its row and handles input on it.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public abstract class GuiOptionEditor {
    protected final ProcessedOption option;

    public GuiOptionEditor(ProcessedOption option) {
        this.option = option;
    }

    public ProcessedOption getOption() {
        return option;
    }

    /** Height of the option's row. */
    public int getHeight() {
        return 20;
    }

    /** Draws the option in the row at (x, y), width wide. */
    public abstract void render(RenderContext context, int x, int y, int width);

    /** A mouse event on the row at (x, y); returns true when used. */
    public abstract boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent);

    /** A key event while this editor has focus; returns true when used. */
    public abstract boolean keyboardInput(KeyboardEvent event);

    /**
     * One-line description of the row for the host's {@code options} verb: the value and where to click,
     * relative to the row at (x, y). Editors that draw their own controls describe nothing.
     */
    public String describe(int x, int y, int width) {
        return "custom editor (see its render output)";
    }
}
