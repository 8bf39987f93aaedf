/*
 * Registers the mod with Mod Menu so its configuration entry opens SettingsScreen.
 */
package dev.opmod;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.opmod.ui.screens.SettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuApiImpl implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu calls the factory with the parent screen, which goes to SettingsScreen's
        // constructor.
        return SettingsScreen::new;
    }
}
