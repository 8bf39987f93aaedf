// Stand-in for Fabric API's KeyBindingHelper: the key binding itself keeps the list of bindings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Returns the binding unchanged and registers it nowhere, unlike Fabric API, which adds it
        // to the game's key bindings and throws for a duplicate.
        return keyBinding;
    }
}
