// Stand-in for REI's ConfigObjectImpl: the settings, grouped in private fields as REI keeps them.
package me.shedaniel.rei.impl.client.config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ModifierKeyCode;
import me.shedaniel.rei.api.client.config.ConfigObject;

/**
 * Only the favourites and recipe-book settings are exposed here, with no setters and no saving;
 * REI's own class holds many more settings and persists them.
 */
public final class ConfigObjectImpl implements ConfigObject {
    public static final ConfigObjectImpl INSTANCE = new ConfigObjectImpl();

    private final Basics basics = new Basics();
    private final Functionality functionality = new Functionality();

    private ConfigObjectImpl() {
    }

    @Override
    public boolean isFavoritesEnabled() {
        return basics.favoritesEnabled;
    }

    @Override
    public boolean doesDisableRecipeBook() {
        return functionality.disableRecipeBook;
    }

    /** The key bindings as "name=key" pairs. */
    public List<String> keyBindings() {
        List<String> out = new ArrayList<>();
        for (Field f : KeyBindings.class.getDeclaredFields()) {
            try {
                out.add(f.getName() + "=" + f.get(basics.keyBindings));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static final class Basics {
        private boolean favoritesEnabled = true;
        private KeyBindings keyBindings = new KeyBindings();
    }

    private static final class Functionality {
        private boolean disableRecipeBook = false;
    }

    /** GLFW codes of REI's default keys. */
    private static final class KeyBindings {
        private ModifierKeyCode recipeKeybind = ModifierKeyCode.ofKey(82);
        private ModifierKeyCode usageKeybind = ModifierKeyCode.ofKey(85);
        private ModifierKeyCode hideKeybind = ModifierKeyCode.ofKey(79, ModifierKeyCode.CONTROL);
        private ModifierKeyCode previousPageKeybind = ModifierKeyCode.unknown();
        private ModifierKeyCode nextPageKeybind = ModifierKeyCode.unknown();
        private ModifierKeyCode focusSearchFieldKeybind = ModifierKeyCode.unknown();
        private ModifierKeyCode favoriteKeybind = ModifierKeyCode.ofKey(65);
    }
}
