// Stand-in for Cloth Config's ModifierKeyCode: a key (GLFW code) with modifier keys, or unknown (unbound).
package me.shedaniel.clothconfig2.api;

public final class ModifierKeyCode {
    public static final int SHIFT = 1;
    public static final int CONTROL = 2;
    public static final int ALT = 4;

    private static final ModifierKeyCode UNKNOWN = new ModifierKeyCode(-1, 0);

    private final int keyCode;
    private final int modifiers;

    private ModifierKeyCode(int keyCode, int modifiers) {
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }

    public static ModifierKeyCode unknown() {
        return UNKNOWN;
    }

    public static ModifierKeyCode ofKey(int keyCode, int modifiers) {
        return new ModifierKeyCode(keyCode, modifiers);
    }

    public static ModifierKeyCode ofKey(int keyCode) {
        return ofKey(keyCode, 0);
    }

    public boolean isUnknown() {
        return keyCode == -1;
    }

    public int getKeyCode() {
        return keyCode;
    }

    @Override
    public String toString() {
        if (isUnknown()) return "unknown";
        String prefix = ((modifiers & CONTROL) != 0 ? "ctrl+" : "") + ((modifiers & SHIFT) != 0 ? "shift+" : "")
                + ((modifiers & ALT) != 0 ? "alt+" : "");
        return prefix + (keyCode >= 32 && keyCode <= 96 ? String.valueOf((char) keyCode) : "key" + keyCode);
    }
}
