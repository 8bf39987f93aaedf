/*
 * Defines one clickable inventory button placed at an offset from a screen origin that callers
 * pass into each method. Layout, icon, tooltip and click action are fixed at build time, while the
 * visible and enabled flags can change afterwards. Rendering takes two calls: render draws the
 * framed background and the centred icon, and renderTooltip draws the tooltip separately.
 * isHovered is the hit test shared by hover styling, tooltip display and click handling.
 */
package dev.opmod.ui.inventoryButtons;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class InventoryButton
{

    /**
     * ARGB colours. The high byte is alpha, so the fills are partly translucent and the inner
     * border and hover overlay are faint white tints.
     */
    private static final int COLOR_BG = 0xF0111318;
    private static final int COLOR_BORDER = 0xFF1E2130;
    private static final int COLOR_BORDER_INNER = 0x28FFFFFF;

    private static final int COLOR_HOVER_BG = 0xF01A2030;
    private static final int COLOR_HOVER_BORDER = 0xFF2E3550;
    private static final int COLOR_HOVER_OVERLAY = 0x0FFFFFFF;

    private static final int COLOR_DISABLED_BG = 0xA00A0C10;
    private static final int COLOR_DISABLED_BORDER = 0xFF141820;

    private final int relX;
    private final int relY;

    private final int width;

    private final int height;

    private final class_1799 icon;

    private final List<class_2561> tooltip;

    private final Runnable onClick;

    private boolean visible = true;

    private boolean enabled = true;

    private InventoryButton(Builder builder)
    {
        this.relX = builder.relX;
        this.relY = builder.relY;
        this.width = builder.width;
        this.height = builder.height;
        this.icon = builder.icon;
        // The builder already holds an immutable copy, so this copy only keeps the field
        // independent of the builder object.
        this.tooltip = List.copyOf(builder.tooltip);
        this.onClick = builder.onClick;
    }

    public void render(class_332 context, int screenX, int screenY, int mouseX, int mouseY)
    {
        if (!visible) {
            return;
        }

        // The stored offset is added to the origin passed in. For example, screenX 100 with relX
        // 27 draws at 127.
        int absX = screenX + relX;
        int absY = screenY + relY;

        boolean hovered = isHovered(screenX, screenY, mouseX, mouseY);

        renderBackground(context, absX, absY, hovered);
        renderIcon(context, absX, absY);
    }

    public void renderTooltip(class_332 context, int screenX, int screenY, int mouseX, int mouseY)
    {
        if (!visible || tooltip.isEmpty()) {
            return;
        }
        if (!isHovered(screenX, screenY, mouseX, mouseY)) {
            return;
        }

        context.method_51434(
                class_310.method_1551().field_1772,
                tooltip,
                mouseX,
                mouseY);
    }

    /**
     * Layers are drawn in order: a 1 px outer border, a fill inset by 1 px, then a 1 px inner
     * border drawn over the fill's outer edge, then a hover overlay inset by 2 px. A disabled
     * button gets only the border and fill and ignores hover.
     */
    private void renderBackground(class_332 context, int absX, int absY, boolean hovered)
    {
        int x0 = absX;
        int y0 = absY;
        int x1 = absX + width;
        int y1 = absY + height;

        if (!enabled) {
            drawBorder(context, x0, y0, x1, y1, COLOR_DISABLED_BORDER);
            context.method_25294(x0 + 1, y0 + 1, x1 - 1, y1 - 1, COLOR_DISABLED_BG);
            return;
        }

        int borderColor = hovered ? COLOR_HOVER_BORDER : COLOR_BORDER;
        drawBorder(context, x0, y0, x1, y1, borderColor);

        int bgColor = hovered ? COLOR_HOVER_BG : COLOR_BG;
        context.method_25294(x0 + 1, y0 + 1, x1 - 1, y1 - 1, bgColor);

        // Subtle inner highlight border
        drawBorder(context, x0 + 1, y0 + 1, x1 - 1, y1 - 1, COLOR_BORDER_INNER);

        if (hovered) {
            context.method_25294(x0 + 2, y0 + 2, x1 - 2, y1 - 2, COLOR_HOVER_OVERLAY);
        }
    }

    /**
     * Draws four 1 px strips. The top and bottom strips span the full width, and the side strips
     * leave out the corner pixels so translucent corners are not blended twice.
     */
    private static void drawBorder(class_332 context, int x0, int y0, int x1, int y1, int color)
    {
        context.method_25294(x0, y0, x1, y0 + 1, color);
        context.method_25294(x0, y1 - 1, x1, y1, color);
        context.method_25294(x0, y0 + 1, x0 + 1, y1 - 1, color);
        context.method_25294(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }

    private void renderIcon(class_332 context, int absX, int absY)
    {
        if (icon == null || icon.method_7960()) {
            return;
        }

        // Centres a 16 px icon with integer division. For a 22 px button the offset is (22 - 16) /
        // 2 = 3, and an odd remainder puts the extra pixel on the right or bottom.
        int iconX = absX + (width - 16) / 2;
        int iconY = absY + (height - 16) / 2;

        context.method_51428(icon, iconX, iconY, iconX + iconY);

        context.method_51431(class_310.method_1551().field_1772, icon, iconX, iconY);
    }

    public boolean isHovered(int screenX, int screenY, int mouseX, int mouseY)
    {
        int absX = screenX + relX;
        int absY = screenY + relY;
        // Half-open bounds. A 22 px button at absX 2 matches mouseX 2 through 23 but not 24.
        return mouseX >= absX && mouseX < absX + width
                && mouseY >= absY && mouseY < absY + height;
    }

    /**
     * Only button 0 triggers the action, and the mouse coordinates are truncated to int before the
     * hit test. Returning true tells the caller that the click was used.
     */
    public boolean mouseClicked(int screenX, int screenY, double mouseX, double mouseY, int button)
    {
        if (!visible || !enabled) {
            return false;
        }
        if (button != 0) {
            return false;
        }
        if (!isHovered(screenX, screenY, (int) mouseX, (int) mouseY)) {
            return false;
        }
        onClick.run();
        return true;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @Environment(EnvType.CLIENT)
    public static final class Builder
    {

        /**
         * Defaults when no setter is called: a 20x20 button at offset 0,0 with an empty icon, no
         * tooltip and a click action that does nothing.
         */
        private int relX = 0;
        private int relY = 0;
        private int width = 20;
        private int height = 20;
        private class_1799 icon = class_1799.field_8037;  // EMPTY
        private List<class_2561> tooltip = List.of();
        private Runnable onClick = () -> {};

        public Builder position(int relX, int relY)
        {
            this.relX = relX;
            this.relY = relY;
            return this;
        }

        public Builder size(int width, int height)
        {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder icon(class_1799 icon)
        {
            this.icon = icon;
            return this;
        }

        public Builder onClick(Runnable onClick)
        {
            this.onClick = onClick;
            return this;
        }

        public Builder tooltip(class_2561... lines)
        {
            // List.copyOf throws NullPointerException if any line is null, so a null tooltip line
            // fails here and not later during rendering.
            this.tooltip = List.copyOf(Arrays.asList(lines));
            return this;
        }

        public InventoryButton build()
        {
            return new InventoryButton(this);
        }
    }
}
