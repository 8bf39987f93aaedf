// Stand-in host: console verbs for the other mods' parts (MoulConfig's screen, Mod Menu, REI).
package standin;

import java.util.List;

import com.terraformersmc.modmenu.api.ModMenuApi;

import io.github.notenoughupdates.moulconfig.gui.MoulConfigEditor;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigScreenComponent;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModVerbs {
    private ModVerbs() {
    }

    public static void register() {
        Verbs.add("options", rest -> options());
        Verbs.add("modmenu", rest -> modmenu());
        Verbs.add("rei", Rei::verb);
    }

    /** Prints the open config screen's clickable rows with their coordinates. */
    private static void options() {
        class_437 screen = class_310.method_1551().field_1755;
        MoulConfigEditor<?> editor = screen instanceof MoulConfigScreenComponent config ? config.getEditor() : null;
        if (editor == null) {
            Out.print("options", "the open screen is not a config editor: "
                    + (screen == null ? "no screen" : screen.getClass().getName()));
            return;
        }
        editor.describe(screen.field_22790).forEach(line -> Out.print("options", line));
    }

    /** Clicks the config button of the mod's Mod Menu entry: opens its config screen over the current screen. */
    private static void modmenu() {
        List<ModMenuApi> apis = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        if (apis.isEmpty()) {
            Out.print("host", "no mod has a modmenu entrypoint");
            return;
        }
        class_310 client = class_310.method_1551();
        // Only the first modmenu entrypoint is asked, with the open screen as parent; Mod Menu
        // itself keeps one factory per mod and uses the clicked mod's.
        class_437 screen = apis.getFirst().getModConfigScreenFactory().create(client.field_1755);
        if (screen == null) {
            Out.print("host", "the mod has no config screen");
            return;
        }
        client.method_1507(screen);
    }
}
