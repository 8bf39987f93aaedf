// Stand-in for Minecraft's EntityType (class_1299): names a kind of entity.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    /** ARMOR_STAND */
    public static final class_1299<class_1531> field_6131 = new class_1299<>("armor_stand");
    /** PLAYER */
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player");

    private final class_2960 id;

    private class_1299(String path) {
        this.id = class_2960.method_60656(path);
    }

    public class_2960 id() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
