/*
 * Draws a small fixed-size button at an offset from a screen origin, with a background sprite
 * picked from its state, an optional item icon, a hover tooltip and a click action. Instances are
 * made only through the nested Builder. The caller passes the screen origin and mouse position
 * into every render, tooltip and click call, so the button stores no absolute coordinates. The
 * visible and enabled flags are the only state that can change after construction.
 */
package dev.opmod.ui.inventoryButtons.craft_anvil;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class RecipeAreaButton {

    /**
     * Render picks the disabled sprite whenever enabled is false, even under the mouse, and picks
     * the hovered sprite only for an enabled button under the cursor.
     */
    private static final class_2960 TEXTURE_NORMAL = class_2960.method_60656("widget/button");
    private static final class_2960 TEXTURE_HOVERED = class_2960.method_60656("widget/button_highlighted");
    private static final class_2960 TEXTURE_DISABLED = class_2960.method_60656("widget/button_disabled");

    public static final int WIDTH  = 20;
    public static final int HEIGHT = 18;

    /**
     * Offsets from the screen origin that callers pass in, not absolute positions.
     */
    private final int relX;
    private final int relY;

    private final class_1799 icon;
    private final List<class_2561>  tooltip;
    private final Runnable   onClick;

    private boolean visible = true;
    private boolean enabled = true;


    private RecipeAreaButton(Builder b) {
        this.relX = b.relX;
        this.relY = b.relY;
        this.icon = b.icon;
        // List.copyOf gives an unmodifiable list and rejects null entries, so later changes to the
        // builder's list cannot reach the button.
        this.tooltip  = List.copyOf(b.tooltip);
        this.onClick = b.onClick;
    }

    public void render(class_332 context, int screenX, int screenY, int mouseX, int mouseY) {
        if (!visible) return;

        // Example: screenX 100 and relX 126 give absX 226.
        int absX = screenX + relX;
        int absY = screenY + relY;

        class_2960 texture = !enabled ? TEXTURE_DISABLED : isHovered(screenX, screenY, mouseX, mouseY) ? TEXTURE_HOVERED : TEXTURE_NORMAL;

        context.method_52706(class_10799.field_56883, texture, absX, absY, WIDTH, HEIGHT);
        renderIcon(context, absX, absY);
    }

    public void renderTooltip(class_332 context, int screenX, int screenY, int mouseX, int mouseY) {
        if (!visible) return;
        if (tooltip.isEmpty()) return;
        if (!isHovered(screenX, screenY, mouseX, mouseY)) return;

        context.method_51434(class_310.method_1551().field_1772, tooltip, mouseX, mouseY);
    }

    private void renderIcon(class_332 context, int absX, int absY) {
        // The icon is drawn 2 pixels right of and 1 pixel below the button corner, and a second
        // call then passes the font with the same stack and position.
        if (icon == null || icon.method_7960()) return;

        int iconX = absX + 2;
        int iconY = absY + 1;

        context.method_51427(icon, iconX, iconY);
        context.method_51431(class_310.method_1551().field_1772, icon, iconX, iconY);
    }

    /**
     * Bounds are half-open: with absX 226 and WIDTH 20, mouseX 226 through 245 count as inside and
     * 246 does not. This ignores the visible flag, so callers must check visibility themselves.
     */
    public boolean isHovered(int screenX, int screenY, int mouseX, int mouseY) {
        int absX = screenX + relX;
        int absY = screenY + relY;

        return mouseX >= absX && mouseX < absX + WIDTH &&
                mouseY >= absY && mouseY < absY + HEIGHT;
    }

    /**
     * Only mouse button 0 on a visible, enabled, hovered button runs onClick and returns true. The
     * double coordinates are cast to int, which truncates, so 245.9 is tested as 245.
     */
    public boolean mouseClicked(int screenX, int screenY, double mouseX, double mouseY, int button) {
        if (!visible || !enabled) return false;
        if (button != 0) return false;
        if (!isHovered(screenX, screenY, (int) mouseX, (int) mouseY)) return false;

        onClick.run();
        return true;
    }

    // Setter

    public void setVisible(boolean visible) { this.visible = visible; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isVisible() { return visible; }
    public boolean isEnabled() { return enabled; }

    // Builder
    public static Builder builder() { return new Builder(); }

    /**
     * Fields left unset keep these defaults: position 0,0, the icon from class_1799.field_8037, no
     * tooltip lines and a click action that does nothing.
     */
    @Environment(EnvType.CLIENT)
    public static final class Builder {

        private int relX;
        private int relY;
        private class_1799 icon = class_1799.field_8037;
        private List<class_2561> tooltip = List.of();
        private Runnable onClick = () -> {};

        public Builder position(int relX, int relY) {
            this.relX = relX;
            this.relY = relY;
            return this;
        }

        public Builder icon(class_1799 icon) {
            this.icon = icon;
            return this;
        }

        public Builder onClick(Runnable onClick) {
            this.onClick = onClick;
            return this;
        }

        /**
         * The varargs lines are copied, so calling this with no lines leaves an empty tooltip,
         * which renderTooltip skips.
         */
        public Builder tooltip(class_2561... lines) {
            this.tooltip = List.copyOf(Arrays.asList(lines));
            return this;
        }

        public RecipeAreaButton build() {
            return new RecipeAreaButton(this);
        }
    }
}
