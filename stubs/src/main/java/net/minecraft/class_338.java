// Stand-in for Minecraft's ChatHud (class_338): each chat line is printed as "[chat] <text>" (§ codes stripped).
package net.minecraft;

import standin.Out;

public class class_338 {
    /** addMessage */
    public void method_1812(class_2561 message) {
        // Only printed; Minecraft also keeps the message in the chat history and visible lines.
        Out.print("chat", plain(message));
    }


    static String plain(class_2561 text) {
        String stripped = class_124.method_539(text.getString());
        return stripped == null ? "" : stripped;
    }
}
