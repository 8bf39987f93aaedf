// Stand-in for Minecraft's Keyboard (class_309): the clipboard (printed as "[clipboard] ...").
package net.minecraft;

import standin.Out;

public class class_309 {
    private String clipboard = "";

    /** setClipboard */
    public void method_1455(String text) {
        // Kept in a field and printed; unlike Minecraft, the system clipboard is not set.
        clipboard = text;
        Out.print("clipboard", text);
    }

}
