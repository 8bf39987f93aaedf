package dev.opmod.dataCollect.minions;

import dev.opmod.config.ConfigManager;
import dev.opmod.mixin.client.HandledScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_124;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Rendert farbige Indikatoren ueber den Minion-Zahnraeder-Slots im Minion-Menue.
 * <p>
 * Verhalten je nach {@link MinionStatus}:
 * <ul>
 *     <li>{@link MinionStatus#IDLE}    → grün</li>
 *     <li>{@link MinionStatus#WORKING} → gelb</li>
 *     <li>{@link MinionStatus#FULL}    → rot</li>
 * </ul>
 * <p>
 * Der Status wird bei jedem Aufruf aus dem Item-Lore gelesen,
 * nicht aus der Config - so ist das Overlay immer mit der aktuellen
 * GUI synchron, auch wenn die Config veraltet ist.
 */
@Environment(EnvType.CLIENT)
public class MinionStatusOverlay {

    /** ARGB: halbtransparentes Grün */
    private static final int COLOR_IDLE    = 0x6039FF14;
    /** ARGB: halbtransparentes Gelb */
    private static final int COLOR_WORKING = 0x60FFE500;
    /** ARGB: halbtransparentes Rot */
    private static final int COLOR_FULL    = 0x60FF1744;

    /**
     * Shared across screens: each screen init overwrites it and removal resets it;
     * renderHighlights draws nothing while it is false.
     */
    private static boolean isMinionScreen = false;

    public static void register() {
        // Erkennung ob wir uns im Minion-Screen befinden
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_465<?> handledScreen) {
                isMinionScreen = handledScreen.method_25440().getString().contains(MinionDataExtractor.MINION_MENU_TITLE);
            } else {
                isMinionScreen = false;
            }
            // Reset on removal so the flag is false while no screen is open.
            ScreenEvents.remove(screen).register(s -> isMinionScreen = false);
        });
    }

    /**
     * Zeichnet farbige Overlay-Vierecke über allen Minion-Slots.
     *
     * @param context    aktueller DrawContext
     * @param screen     der aktuelle Minion-Screen
     */
    public static void renderHighlights(class_332 context, class_465<?> screen) {
        if (!ConfigManager.get().plotwelt.minionStatusOverlay) return;
        if (!isMinionScreen) return;

        int baseX = ((HandledScreenAccessor) screen).getX();
        int baseY = ((HandledScreenAccessor) screen).getY();

        for (class_1735 slot : screen.method_17577().field_7761) {
            class_1799 stack = slot.method_7677();
            if (stack.method_7960() || !MinionDataExtractor.isMinionItem(stack)) continue;

            // Exhaustive switch over the enum without a default: a new MinionStatus needs a color
            // here or this fails to compile.
            int color = switch (parseStatus(stack)) {
                case IDLE    -> COLOR_IDLE;
                case WORKING -> COLOR_WORKING;
                case FULL    -> COLOR_FULL;
            };

            // Slot positions are relative to the container origin, hence the screen offset; the
            // rectangle covers the 16x16 item area.
            int x = baseX + slot.field_7873;
            int y = baseY + slot.field_7872;
            // Colors are ARGB with alpha 0x60, which is 96 of 255 or about 38% opacity, so the
            // item stays visible.
            context.method_25294(x, y, x + 16, y + 16, color);
        }
    }

    /** Liest den Status direkt aus der Item-Lore (immer aktuell). */
    private static MinionStatus parseStatus(class_1799 stack) {
        // Same check order and IDLE default as MinionDataExtractor.parseStatusFromLore; changing
        // one without the other makes the overlay and the stored status disagree.
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore == null) return MinionStatus.IDLE;
        for (class_2561 line : lore.comp_2400()) {
            String plain = class_124.method_539(line.getString());
            if (plain == null) continue;
            if (plain.contains("gerade arbeiten"))                    return MinionStatus.WORKING;
            if (plain.contains("Rucksack") && plain.contains("voll")) return MinionStatus.FULL;
            if (plain.contains("abholen"))                              return MinionStatus.FULL;
            if (plain.contains("arbeiten zu schicken"))               return MinionStatus.IDLE;
        }
        return MinionStatus.IDLE;
    }
}
