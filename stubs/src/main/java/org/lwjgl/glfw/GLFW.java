// Stand-in for LWJGL's GLFW: the constants the mod uses; key and mouse state come from the stand-in host's
// keyboard and mouse (console verbs key/hold/release/click), not from a real window.
package org.lwjgl.glfw;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;

    public static final int GLFW_KEY_UNKNOWN = -1;
    public static final int GLFW_KEY_M = 77;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;

    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_MOUSE_BUTTON_MIDDLE = 2;

    private static final Set<Integer> KEYS_DOWN = ConcurrentHashMap.newKeySet();
    private static final Set<Integer> BUTTONS_DOWN = ConcurrentHashMap.newKeySet();

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        // The window argument is ignored and the answer comes from the host's key set, unlike
        // GLFW, which reports the key's last state for the given window.
        return KEYS_DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        return BUTTONS_DOWN.contains(button) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** Host side: a key goes down or up. */
    public static void standinSetKey(int key, boolean down) {
        if (down) KEYS_DOWN.add(key);
        else KEYS_DOWN.remove(key);
    }

    /** Host side: a mouse button goes down or up. */
    public static void standinSetMouseButton(int button, boolean down) {
        if (down) BUTTONS_DOWN.add(button);
        else BUTTONS_DOWN.remove(button);
    }
}
