/*
 * Draws an extra 18-pixel slot at offset (76, 7) from the given screen origin, holding the cached
 * pet from PetDataExtractor or a fallback item. It adds a tooltip and a left click that passes
 * "pet" to the client's method_1562().method_45730. Every entry point returns at once when
 * showEquippedPet is off. All three share isHovered, so drawing, tooltip and click use one hit
 * area.
 */
package dev.opmod.dataCollect.pets;

import dev.opmod.config.ConfigManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class PetSlotRenderer {

    private static final int REL_X = 76;
    private static final int REL_Y = 7;
    private static final int SIZE = 18;

    public static void render(class_332 context, int screenX, int screenY, int mouseX, int mouseY) {
        if (!ConfigManager.get().inventory.buttons.showEquippedPet) return;
        int x = screenX + REL_X;
        int y = screenY + REL_Y;
        // Dark top and left edges, then white bottom and right edges, then a grey interior from
        // x+1 to x+17, which is 16 pixels square.
        context.method_25294(x, y, x + SIZE, y + 1, 0xFF373737);
        context.method_25294(x, y + 1, x + 1, y + SIZE, 0xFF373737);
        context.method_25294(x + 1, y + SIZE - 1, x + SIZE, y + SIZE, 0xFFFFFFFF);
        context.method_25294(x + SIZE - 1, y + 1, x + SIZE, y + SIZE - 1, 0xFFFFFFFF);
        context.method_25294(x + 1, y + 1, x + SIZE - 1, y + SIZE - 1, 0xFF8B8B8B);
        if (isHovered(screenX, screenY, mouseX, mouseY)) {
            // The hover tint is drawn before the item, so the item stays on top of it.
            context.method_25294(x + 1, y + 1, x + SIZE - 1, y + SIZE - 1, 0x80FFFFFF);
        }
        class_1799 stack = getCurrentStack();
        context.method_51427(stack, x + 1, y + 1);
        context.method_51431(class_310.method_1551().field_1772, stack, x + 1, y + 1);
    }

    public static void renderTooltip(class_332 context, int screenX, int screenY, int mouseX, int mouseY) {
        if (!ConfigManager.get().inventory.buttons.showEquippedPet) return;
        if (!isHovered(screenX, screenY, mouseX, mouseY)) return;

        // Falls back to the two-line hint when no pet is cached or the cached stack is empty.
        class_1799 cached = PetDataExtractor.getActivePetStack();
        if (cached != null && !cached.method_7960()) {
            context.method_51446(class_310.method_1551().field_1772, cached, mouseX, mouseY);
        } else {
            context.method_51434(class_310.method_1551().field_1772,
                    List.of(
                            class_2561.method_43470("Kein Pet aktiv.").method_27692(class_124.field_1080),
                            class_2561.method_43470("Klicke um Pet zu \u00e4ndern").method_27692(class_124.field_1060)
                    ), mouseX, mouseY);
        }
    }

    public static boolean mouseClicked(int screenX, int screenY, double mouseX, double mouseY, int button) {
        if (!ConfigManager.get().inventory.buttons.showEquippedPet) return false;
        // Only button 0 is handled; mouse coordinates are then cast to int, which truncates toward
        // zero.
        if (button != 0) return false;
        if (!isHovered(screenX, screenY, (int) mouseX, (int) mouseY)) return false;
        class_310 client = class_310.method_1551();
        // If method_1562 returns null, nothing is sent, yet true is still returned, so the click
        // counts as consumed.
        if (client.method_1562() != null) {
            client.method_1562().method_45730("pet");
        }
        return true;
    }

    private static boolean isHovered(int screenX, int screenY, int mouseX, int mouseY) {
        int x = screenX + REL_X;
        int y = screenY + REL_Y;
        // Half-open bounds: with screenX 0, mouseX 76 through 93 hits and 94 misses.
        return mouseX >= x && mouseX < x + SIZE && mouseY >= y && mouseY < y + SIZE;
    }

    private static class_1799 getCurrentStack() {
        class_1799 cached = PetDataExtractor.getActivePetStack();
        if (cached != null && !cached.method_7960()) return cached;
        // A new fallback stack is built on every call while nothing usable is cached.
        return new class_1799(class_1802.field_8077);
    }
}
