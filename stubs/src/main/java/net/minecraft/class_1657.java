// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, profile, screen handlers; equipment lives in the inventory.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_11890 {
    private final class_1661 inventory;
    private final GameProfile profile;
    /** playerScreenHandler */
    public final class_1723 field_7498;
    /** currentScreenHandler */
    public class_1703 field_7512;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.inventory = new class_1661(this);
        this.field_7498 = new class_1723(inventory);
        this.field_7512 = field_7498;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** sendMessage(text, overlay): only a client player shows it. */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(inventory.indexOf(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(inventory.indexOf(slot), stack);
    }
}
