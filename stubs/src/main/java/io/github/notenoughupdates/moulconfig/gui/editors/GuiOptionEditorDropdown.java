// Stand-in for MoulConfig's dropdown editor: a left click selects the next value, a right click the previous one.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDropdown;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

/** With values() the field holds the index into them; without, the field is an enum and holds a constant. */
public class GuiOptionEditorDropdown extends GuiOptionEditorLabelled {
    private final String[] values;

    public GuiOptionEditorDropdown(ProcessedOption option, ConfigEditorDropdown annotation) {
        super(option);
        this.values = annotation.values();
    }

    private boolean usesIndex() {
        return values.length > 0;
    }

    private Object[] constants() {
        Object[] constants = option.getType().getEnumConstants();
        return constants == null ? new Object[0] : constants;
    }

    private int count() {
        return usesIndex() ? values.length : constants().length;
    }

    private int index() {
        Object v = option.get();
        if (usesIndex()) return v instanceof Number n ? n.intValue() : 0;
        return v instanceof Enum<?> e ? e.ordinal() : 0;
    }

    private String label(int i) {
        if (i < 0 || i >= count()) return "?";
        return usesIndex() ? values[i] : String.valueOf(constants()[i]);
    }

    @Override
    protected void renderControl(RenderContext context, int cx, int cy) {
        drawBox(context, cx, cy, CONTROL_W, 0xFF333333, label(index()) + " v");
    }

    @Override
    protected boolean onClick(int button, int relX) {
        int n = count();
        if (n == 0 || (button != 0 && button != 1)) return false;
        // A click cycles the value in place and wraps at either end: at index 0, a right click
        // gives n - 1. MoulConfig's dropdown instead opens a list of all values to pick from.
        int next = Math.floorMod(index() + (button == 0 ? 1 : -1), n);
        option.set(usesIndex() ? Integer.valueOf(next) : constants()[next]);
        return true;
    }

    @Override
    protected String value() {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < count(); i++) {
            all.append(i == 0 ? "" : " | ").append(label(i));
        }
        return "dropdown " + label(index()) + " (" + all + "; left click next, right click previous)";
    }
}
