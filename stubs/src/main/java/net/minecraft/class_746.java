// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player; messages go to the HUD, sounds to the sound manager.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    private final class_310 client;
    /** networkHandler */
    public final class_634 field_3944;
    private final class_299 recipeBook = new class_299();

    public class_746(class_310 client, class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, profile);
        this.client = client;
        this.field_3944 = networkHandler;
    }

    /** getRecipeBook */
    public class_299 method_3130() {
        return recipeBook;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) client.field_1705.method_1758(message, false);
        else client.field_1705.method_1743().method_1812(message);
    }

    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Plays straight through the sound manager; the game's ClientPlayerEntity plays the sound
        // in the world at the player's position.
        client.method_1483().method_4873(new class_1109(sound, volume, pitch));
    }
}
