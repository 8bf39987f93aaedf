// Stand-in for MoulConfig's built-in option editors: the shared row (name at the left, a control at the right).
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

/**
 * Row layout, relative to the row at (x, y) of the given width: the name at (x + 4, y + 6); the control box
 * CONTROL_W x CONTROL_H at (x + width - CONTROL_W - 4, y + 3).
 */
public abstract class GuiOptionEditorLabelled extends GuiOptionEditor {
    public static final int CONTROL_W = 100;
    public static final int CONTROL_H = 14;

    protected GuiOptionEditorLabelled(ProcessedOption option) {
        super(option);
    }

    protected static int controlX(int x, int width) {
        return x + width - CONTROL_W - 4;
    }

    protected static int controlY(int y) {
        return y + 3;
    }

    protected static IFontRenderer font() {
        return IMinecraft.INSTANCE.getDefaultFontRenderer();
    }

    protected static StructuredText text(String s) {
        return StructuredText.of(s);
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        context.drawString(font(), text(option.getName()), x + 4, y + 6, 0xFFFFFFFF, false);
        renderControl(context, controlX(x, width), controlY(y));
    }

    /** Draws the control whose box starts at (cx, cy). */
    protected abstract void renderControl(RenderContext context, int cx, int cy);

    /** A press anywhere in the row; relX is relative to the control's left edge (negative left of it). */
    protected abstract boolean onClick(int button, int relX);

    /** The current value as text, for describe(). */
    protected abstract String value();

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (!(mouseEvent instanceof MouseEvent.Click click) || !click.getMouseState()) return false;
        if (mouseY < y || mouseY >= y + getHeight() || mouseX < x || mouseX >= x + width) return false;
        return onClick(click.getMouseButton(), mouseX - controlX(x, width));
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }

    /** Draws text in a box filling the control. */
    protected static void drawBox(RenderContext context, int cx, int cy, int width, int fill, String label) {
        context.drawColoredRect(cx, cy, cx + width, cy + CONTROL_H, 0xFF000000);
        context.drawColoredRect(cx + 1, cy + 1, cx + width - 1, cy + CONTROL_H - 1, fill);
        StructuredText t = text(label);
        context.drawString(font(), t, cx + (width - font().getStringWidth(t)) / 2, cy + 3, 0xFFFFFFFF, true);
    }

    @Override
    public String describe(int x, int y, int width) {
        return value() + "; click " + (controlX(x, width) + CONTROL_W / 2) + " " + (controlY(y) + CONTROL_H / 2);
    }
}
