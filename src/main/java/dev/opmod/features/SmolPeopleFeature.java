package dev.opmod.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5134;

/**
 * Client-side scale feature: shrinks all other player models when active.
 *
 * Applies a modifier to the scale attribute of each player entity on the client only.
 * Non-player entities and the local player are not affected.
 */
@Environment(EnvType.CLIENT)
public class SmolPeopleFeature {

    public static final class_2960 MODIFIER_ID   = class_2960.method_60655("opmod", "smol_scale");
    public static final double      SMOL_SCALE    = 0.6;

    private static boolean active = false;

    public static boolean isActive()              { return active; }
    /**
     * The flag changes even when no world is loaded. Only players present at this moment are
     * updated.
     */
    public static void setActive(boolean v)       { active = v; applyToAllPlayers(v); }
    public static void toggle()                   { setActive(!active); }

    /** Apply or remove the scale modifier on every player entity except the local player. */
    public static void applyToAllPlayers(boolean mini) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        for (class_1657 player : client.field_1687.method_18456()) {
            applyToPlayer(player, mini);
        }
    }

    public static void applyToPlayer(class_1657 player, boolean mini) {
        class_310 client = class_310.method_1551();
        // The local player is never scaled, even when active.
        if (player == client.field_1724) return; // skip local player
        class_1324 scaleAttr = player.method_5996(class_5134.field_47760);
        if (scaleAttr == null) return;
        // Removing by id first keeps repeated calls from stacking modifiers and lets false simply
        // undo.
        scaleAttr.method_6200(MODIFIER_ID);
        if (mini) {
            // -0.4 is fixed here and not taken from SMOL_SCALE. Changing SMOL_SCALE alone leaves
            // this modifier as it is.
            class_1322 modifier = new class_1322(
                    MODIFIER_ID,
                    -0.4,
                    class_1322.class_1323.field_6331
            );
            scaleAttr.method_26835(modifier);
        }
    }
}
