// Stand-in for Minecraft's LivingEntity (class_1309): equipment, attributes, status effects, head/body yaw.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    /** headYaw */
    public float field_6241;
    /** bodyYaw */
    public float field_6283;

    private final Map<class_1304, class_1799> equipment = new HashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** getEquippedStack */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /** getMainArm */
    public class_1306 method_6068() {
        return class_1306.field_6183;
    }

    /** getAttributeInstance: every attribute is tracked, starting at its default value. */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        // The game gives null for an attribute the entity lacks; here one is created at its
        // default.
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a.comp_349().method_6116()));
    }

    /** getAttributeValue */
    public double method_45325(class_6880<class_1320> attribute) {
        return method_5996(attribute).method_6194();
    }

    /** getStatusEffect (nullable) */
    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /** addStatusEffect */
    public boolean method_6092(class_1293 effect) {
        // This replaces any effect of the same kind and always returns true, while the game can
        // refuse an effect or merge it with one already running.
        effects.put(effect.method_5579(), effect);
        return true;
    }
}
