// Stand-in for Minecraft's KeyBinding (class_304): a named key with a bound code; every press is counted until
// read through wasPressed. All bindings are kept in one list so the host's key presses can find them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final class_3675.class_307 type;
    private int code;
    private final class_11900 category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** Every binding made so far (host side). */
    public static List<class_304> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    /** wasPressed: true once per counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }


    /** setPressed: going down counts a press. */
    public void method_23481(boolean down) {
        // Minecraft's setPressed only stores the state and counts presses elsewhere; this stub
        // counts one here on each change from up to down.
        if (down && !pressed) timesPressed++;
        pressed = down;
    }

    /** matchesKey: the key of the event is the one bound here. */
    public boolean method_1417(class_11908 input) {
        // The binding's key type is not checked here, where Minecraft also compares it.
        return input.comp_4795() != -1 && input.comp_4795() == code;
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** The bound key code (GLFW), or -1 when unbound. */
    public int boundCode() {
        return code;
    }

    /** Binds another key, as the player does in the key binds screen (host side). */
    public void bindTo(int code) {
        this.code = code;
        pressed = false;
    }



    /** KeyBinding.Category (1.21.9+) */
    public record class_11900(class_2960 comp_4750) {
        /** create */
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
