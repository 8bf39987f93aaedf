// Stand-in for Minecraft's PlayerLikeEntity (class_11890, 1.21.9+): what the player renderer draws.
package net.minecraft;

public abstract class class_11890 extends class_1309 {
    protected class_11890(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
