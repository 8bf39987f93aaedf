// Stand-in for Mod Menu's ModMenuApi: what a mod gives Mod Menu (entrypoint "modmenu"), here its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory for the mod's config screen; the default makes none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
