// Stand-in for Minecraft's ScoreboardObjective (class_266): a named objective with a display name.
package net.minecraft;

public class class_266 {
    private final String name;
    private final class_2561 displayName;

    public class_266(String name, class_2561 displayName) {
        this.name = name;
        this.displayName = displayName;
    }


}
