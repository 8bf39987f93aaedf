// Stand-in for MoulConfig's MoulConfigPlatform: opens a GUI element (e.g. a config editor) in its own screen.
package io.github.notenoughupdates.moulconfig.platform;

import io.github.notenoughupdates.moulconfig.gui.GuiContext;
import io.github.notenoughupdates.moulconfig.gui.GuiElement;
import io.github.notenoughupdates.moulconfig.gui.GuiElementComponent;
import io.github.notenoughupdates.moulconfig.gui.MoulConfigEditor;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public class MoulConfigPlatform {
    public static MoulConfigPlatform instance = new MoulConfigPlatform();

    /** Shows the element in a MoulConfigScreenComponent over the current screen (closing returns to it). */
    public void openWrappedScreen(GuiElement element) {
        class_310 client = class_310.method_1551();
        String title = element instanceof MoulConfigEditor<?> editor
                ? editor.getProcessor().getConfigObject().getTitle().getText() : "";
        client.method_1507(new MoulConfigScreenComponent(class_2561.method_43470(title),
                new GuiContext(new GuiElementComponent(element)), client.field_1755));
    }
}
