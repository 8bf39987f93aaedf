// Stand-in for MoulConfig's keybind editor: a click starts listening, the next key is stored (Escape unbinds).
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorKeybind;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorKeybind extends GuiOptionEditorLabelled {
    private static final int KEY_UNKNOWN = -1;
    private static final int KEY_ESCAPE = 256;

    private final int defaultKey;
    private boolean listening;

    public GuiOptionEditorKeybind(ProcessedOption option, ConfigEditorKeybind annotation) {
        super(option);
        this.defaultKey = annotation.defaultKey();
    }

    private int get() {
        return option.get() instanceof Number n ? n.intValue() : KEY_UNKNOWN;
    }

    /** A readable name for a GLFW key code. */
    static String keyName(int code) {
        if (code == KEY_UNKNOWN || code == 0) return "NONE";
        if (code >= 32 && code <= 96) return String.valueOf((char) code);
        if (code >= 290 && code <= 314) return "F" + (code - 289);
        return "KEY " + code;
    }

    @Override
    protected void renderControl(RenderContext context, int cx, int cy) {
        drawBox(context, cx, cy, CONTROL_W, 0xFF333333, listening ? "> " + keyName(get()) + " <" : keyName(get()));
    }

    @Override
    protected boolean onClick(int button, int relX) {
        if (button == 1) {
            option.set(defaultKey);
            listening = false;
            return true;
        }
        if (button != 0) return false;
        listening = !listening;
        return true;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        if (!listening || !(event instanceof KeyboardEvent.KeyPressed key) || !key.getPressed()) return false;
        option.set(key.getKeyCode() == KEY_ESCAPE ? KEY_UNKNOWN : key.getKeyCode());
        listening = false;
        return true;
    }

    @Override
    protected String value() {
        return "keybind " + keyName(get()) + " (code " + get() + (listening ? ", waiting for a key" : "")
                + "; left click then press a key, Escape unbinds; right click resets to " + keyName(defaultKey) + ")";
    }
}
