// Stand-in for owo-lib's UIComponents: factories for components.
package io.wispforest.owo.ui.component;

import net.minecraft.class_2561;

public final class UIComponents {
    private UIComponents() {
    }

    public static LabelComponent label(class_2561 text) {
        return new LabelComponent(text);
    }
}
