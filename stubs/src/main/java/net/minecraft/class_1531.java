// Stand-in for Minecraft's ArmorStandEntity (class_1531).
package net.minecraft;

public class class_1531 extends class_1309 {
    private boolean hideBasePlate;
    private boolean showArms;

    public class_1531(class_1299<class_1531> type, class_1937 world) {
        super(type, world);
    }

    /** setHideBasePlate */
    public void method_6907(boolean hide) {
        // A plain field here; the game sets tracked flags.
        this.hideBasePlate = hide;
    }

    /** setShowArms */
    public void method_6913(boolean show) {
        this.showArms = show;
    }


}
