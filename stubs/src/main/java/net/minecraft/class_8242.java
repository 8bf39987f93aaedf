// Stand-in for Minecraft's SignText (class_8242): the four lines of one side of a sign.
package net.minecraft;

import java.util.Arrays;

/**
 * Keeps only the four messages; the game's SignText also holds a dye colour and a glowing flag.
 */
public final class class_8242 {
    private final class_2561[] messages;

    public class_8242() {
        this(new class_2561[]{class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473()});
    }

    public class_8242(class_2561[] messages) {
        this.messages = Arrays.copyOf(messages, 4);
    }

    /** getMessage(line, filtered): the stand-in keeps no filtered copy. */
    public class_2561 method_49859(int line, boolean filtered) {
        return messages[line];
    }

}
