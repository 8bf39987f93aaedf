// Stand-in for Minecraft's World (class_1937): block entities by position, the registries and the scoreboard.
package net.minecraft;

public abstract class class_1937 {
    /** getBlockEntity (nullable) */
    public abstract class_2586 method_8321(class_2338 pos);

    /** getRegistryManager */
    public abstract class_5455 method_30349();

    /** getScoreboard */
    public abstract class_269 method_8428();

}
