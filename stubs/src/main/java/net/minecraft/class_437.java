// Stand-in for Minecraft's Screen (class_437): a GUI screen with a title and size; keeps its text fields as
// children (focus, typing, drawing). Closing goes back to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private static final int KEY_ESCAPE = 256;

    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_342> textFields = new ArrayList<>();
    private class_342 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** init(client, width, height): sets the size and builds the screen again. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        textFields.clear();
        focused = null;
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** addDrawableChild (text fields are the only widgets of the stand-in) */
    protected <T extends class_342> T method_37063(T child) {
        textFields.add(child);
        return child;
    }

    /** setFocused */
    public void method_25395(class_342 field) {
        if (focused != null) focused.method_25365(false);
        focused = field;
        if (field != null) field.method_25365(true);
    }

    /** The focused text field, or null (host side). */
    public class_342 focusedTextField() {
        return focused;
    }

    /** renderWithTooltip: background, then the screen. */
    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** render: the children. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_342 field : textFields) {
            field.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** tick */
    public void method_25393() {
    }

    /** mouseClicked: focuses the text field under the mouse. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_342 field : textFields) {
            if (field.method_25405(click.comp_4798(), click.comp_4799())) {
                // The click only moves focus; Minecraft also passes it on to the clicked widget.
                method_25395(field);
                return true;
            }
        }
        return false;
    }

    /** mouseDragged */
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return false;
    }

    /** mouseReleased */
    public boolean method_25406(class_11909 click) {
        return false;
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** keyPressed: Escape closes; other keys go to the focused text field. */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        // Tab and arrow keys do not move focus here as they do in Minecraft.
        return focused != null && focused.method_25404(input);
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** close */
    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /** removed */
    public void method_25432() {
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }
}
