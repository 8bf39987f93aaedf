// Stand-in for owo-lib's UIComponent: a UI element placed in its parent by positioning and margins.
package io.wispforest.owo.ui.core;

import net.minecraft.class_332;

public interface UIComponent {
    UIComponent positioning(Positioning positioning);

    UIComponent margins(Insets margins);

    /** Lays the component out in a parent of this size and draws it. */
    void draw(class_332 context, int parentWidth, int parentHeight);
}
