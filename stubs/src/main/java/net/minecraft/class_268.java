// Stand-in for Minecraft's Team (class_268): a scoreboard team; its prefix and suffix decorate member names.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    private final String name;
    private class_2561 prefix = class_2561.method_43473();
    private class_2561 suffix = class_2561.method_43473();
    private final Set<String> members = new LinkedHashSet<>();

    public class_268(String name) {
        this.name = name;
    }


    /** getPrefix */
    public class_2561 method_1144() {
        return prefix;
    }

    /** setPrefix */
    public void method_1138(class_2561 prefix) {
        // Null is kept as it is; the game's Team stores the empty text instead and notifies its
        // scoreboard.
        this.prefix = prefix;
    }

    /** getSuffix */
    public class_2561 method_1136() {
        return suffix;
    }

    /** setSuffix */
    public void method_1139(class_2561 suffix) {
        this.suffix = suffix;
    }

    /** getPlayerList */
    public Set<String> method_1204() {
        return members;
    }
}
