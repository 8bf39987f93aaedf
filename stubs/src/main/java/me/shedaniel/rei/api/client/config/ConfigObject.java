// Stand-in for REI's ConfigObject: REI's settings (the implementation keeps them in private fields).
package me.shedaniel.rei.api.client.config;

import me.shedaniel.rei.impl.client.config.ConfigObjectImpl;

public interface ConfigObject {
    static ConfigObject getInstance() {
        return ConfigObjectImpl.INSTANCE;
    }

    boolean isFavoritesEnabled();

    /** True when REI replaces the vanilla recipe book (the recipe-book button is gone). */
    boolean doesDisableRecipeBook();
}
