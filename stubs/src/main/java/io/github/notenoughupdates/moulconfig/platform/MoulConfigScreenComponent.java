// Stand-in for MoulConfig's MoulConfigScreenComponent: a Minecraft screen (class_437) showing a GuiContext.
package io.github.notenoughupdates.moulconfig.platform;

import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiContext;
import io.github.notenoughupdates.moulconfig.gui.GuiElementComponent;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MoulConfigEditor;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Draws the context's root into the DrawContext and hands it mouse and key input; closing goes back to the
 * previous screen, and removal tells the root (the editor saves the config then).
 */
public class MoulConfigScreenComponent extends class_437 {
    private final GuiContext guiContext;
    private final class_437 previousScreen;

    public MoulConfigScreenComponent(class_2561 title, GuiContext guiContext, class_437 previousScreen) {
        super(title);
        this.guiContext = guiContext;
        this.previousScreen = previousScreen;
    }

    public GuiContext getGuiContext() {
        return guiContext;
    }

    public class_437 getPreviousScreen() {
        return previousScreen;
    }

    /** The config editor this screen shows, or null if its root is something else. */
    public MoulConfigEditor<?> getEditor() {
        GuiComponent root = guiContext.getRoot();
        return root instanceof GuiElementComponent c && c.getElement() instanceof MoulConfigEditor<?> editor
                ? editor : null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        guiContext.getRoot().render(new MoulConfigRenderContext(context), mouseX, mouseY, field_22789, field_22790);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (guiContext.getRoot().mouseInput((int) click.comp_4798(), (int) click.comp_4799(), field_22789, field_22790,
                new MouseEvent.Click(click.method_74245(), true))) {
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (guiContext.getRoot().mouseInput((int) click.comp_4798(), (int) click.comp_4799(), field_22789, field_22790,
                new MouseEvent.Click(click.method_74245(), false))) {
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (guiContext.getRoot().mouseInput((int) mouseX, (int) mouseY, field_22789, field_22790,
                new MouseEvent.Scroll(vertical))) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (guiContext.getRoot().keyboardInput(new KeyboardEvent.KeyPressed(input.comp_4795(), true))) {
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(previousScreen);
    }

    @Override
    public void method_25432() {
        super.method_25432();
        guiContext.getRoot().onClose();
    }
}
