// Stand-in for Minecraft's BlockHitResult (class_3965): which block the crosshair hit, and where.
package net.minecraft;

public class class_3965 {
    private final class_243 pos;
    private final class_2338 blockPos;

    /**
     * Unlike Minecraft's BlockHitResult, no side or inside-block flag is kept.
     */
    public class_3965(class_243 pos, class_2338 blockPos) {
        this.pos = pos;
        this.blockPos = blockPos;
    }


}
