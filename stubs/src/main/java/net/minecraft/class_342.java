// Stand-in for Minecraft's TextFieldWidget (class_342): an editable one-line text box with a cursor.
package net.minecraft;

public class class_342 {
    private static final int KEY_BACKSPACE = 259;

    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;
    private String text = "";
    private int cursor;
    private int maxLength = 32;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setText */
    public void method_1852(String newText) {
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        cursor = text.length();
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setCursorToEnd(shiftKeyPressed) */
    public void method_1872(boolean shiftKeyPressed) {
        cursor = text.length();
    }

    /** write: inserts at the cursor, within the maximum length. */
    public void method_1867(String insert) {
        int room = maxLength - text.length();
        if (room <= 0) return;
        String part = insert.length() > room ? insert.substring(0, room) : insert;
        // Inserted as given; Minecraft's write also replaces a selection and drops characters not
        // allowed in chat.
        text = text.substring(0, cursor) + part + text.substring(cursor);
        cursor += part.length();
    }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    /** setFocused */
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** isFocused */
    public boolean method_25370() {
        return focused;
    }

    /** isMouseOver */
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** keyPressed: backspace deletes before the cursor. */
    public boolean method_25404(class_11908 input) {
        // Only backspace is handled; Minecraft's field also takes delete, arrows, home, end and
        // copy or paste keys.
        if (!focused || input.comp_4795() != KEY_BACKSPACE || cursor == 0) return false;
        text = text.substring(0, cursor - 1) + text.substring(cursor);
        cursor--;
        return true;
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Text only; Minecraft also draws border, background and cursor.
        context.method_51433(textRenderer, text, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    public String toString() {
        return "TextField[" + message.getString() + "=\"" + text + "\"]";
    }
}
