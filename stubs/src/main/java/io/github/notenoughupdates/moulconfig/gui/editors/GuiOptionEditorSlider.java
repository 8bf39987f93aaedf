// Stand-in for MoulConfig's slider editor: a click on the bar sets the value there; left/right keys step it.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorSlider;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

/** The bar spans the control box: x = cx + CONTROL_W * (value - min) / (max - min). */
public class GuiOptionEditorSlider extends GuiOptionEditorLabelled {
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;

    private final float min;
    private final float max;
    private final float step;

    public GuiOptionEditorSlider(ProcessedOption option, ConfigEditorSlider annotation) {
        super(option);
        this.min = annotation.minValue();
        this.max = annotation.maxValue();
        this.step = annotation.minStep();
    }

    private float get() {
        return option.get() instanceof Number n ? n.floatValue() : min;
    }

    private void set(float value) {
        float v = Math.max(min, Math.min(max, value));
        if (step > 0) v = min + Math.round((v - min) / step) * step;
        v = Math.max(min, Math.min(max, v));
        Class<?> type = option.getType();
        if (type == int.class || type == Integer.class) option.set(Math.round(v));
        else if (type == long.class || type == Long.class) option.set((long) Math.round(v));
        else if (type == double.class || type == Double.class) option.set((double) v);
        else option.set(v);
    }

    private String format(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    @Override
    protected void renderControl(RenderContext context, int cx, int cy) {
        float fraction = max > min ? (get() - min) / (max - min) : 0;
        int knob = cx + Math.round(fraction * (CONTROL_W - 4));
        context.drawColoredRect(cx, cy + 6, cx + CONTROL_W, cy + 8, 0xFFAAAAAA);
        context.drawColoredRect(knob, cy + 1, knob + 4, cy + 13, 0xFFFFFFFF);
        StructuredText label = text(format(get()));
        context.drawString(font(), label, cx - 6 - font().getStringWidth(label), cy + 3, 0xFFFFFFFF, false);
    }

    @Override
    protected boolean onClick(int button, int relX) {
        if (button != 0 || relX < 0 || relX > CONTROL_W) return false;
        set(min + (max - min) * relX / CONTROL_W);
        return true;
    }

    /**
     * MoulConfig's slider pairs the bar with a text box where the value can be typed, which this
     * stub lacks; here only the arrow keys step the value.
     */
    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        if (!(event instanceof KeyboardEvent.KeyPressed key) || !key.getPressed()) return false;
        if (key.getKeyCode() == KEY_LEFT) set(get() - step);
        else if (key.getKeyCode() == KEY_RIGHT) set(get() + step);
        else return false;
        return true;
    }

    @Override
    protected String value() {
        return "slider " + format(get()) + " (" + format(min) + ".." + format(max) + " step " + format(step) + ")";
    }

    @Override
    public String describe(int x, int y, int width) {
        int cx = controlX(x, width);
        return value() + "; click on the bar x " + cx + ".." + (cx + CONTROL_W) + " at y " + (controlY(y) + CONTROL_H / 2)
                + " (value = min + (x - " + cx + ") * (max - min) / " + CONTROL_W + "), or click it and press left/right";
    }
}
