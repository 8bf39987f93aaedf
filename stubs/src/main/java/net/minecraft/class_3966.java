// Stand-in for Minecraft's EntityHitResult (class_3966): which entity the crosshair hit, and where.
package net.minecraft;

public class class_3966 {
    private final class_1297 entity;
    private final class_243 pos;

    public class_3966(class_1297 entity, class_243 pos) {
        this.entity = entity;
        this.pos = pos;
    }


}
