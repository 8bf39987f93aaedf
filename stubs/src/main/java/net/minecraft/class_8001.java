// Stand-in for Minecraft's HoveredTooltipPositioner (class_8001): puts a tooltip beside the mouse, inside the
// screen.
package net.minecraft;

import org.joml.Vector2i;
import org.joml.Vector2ic;

public class class_8001 {
    /** INSTANCE */
    public static final class_8001 field_41687 = new class_8001();

    /** getPosition(screenWidth, screenHeight, mouseX, mouseY, tooltipWidth, tooltipHeight) */
    public Vector2ic method_47944(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height) {
        int x = mouseX + 12;
        int y = mouseY - 12;
        // Flips to mouseX - 24 - width; the game subtracts 24 from mouseX + 12, so its tooltip
        // sits 12 further right.
        if (x + width > screenWidth) x = Math.max(mouseX - 24 - width, 4);
        if (y + height + 3 > screenHeight) y = screenHeight - height - 3;
        return new Vector2i(x, Math.max(y, 4));
    }
}
