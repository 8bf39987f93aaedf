// Stand-in for owo-lib's LabelComponent: a line of text drawn with the DrawContext.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.UIComponent;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class LabelComponent implements UIComponent {
    private class_2561 text;
    private boolean shadow;
    private Color color = Color.WHITE;
    private Positioning positioning = Positioning.relative(0, 0);
    private Insets margins = Insets.NONE;

    public LabelComponent(class_2561 text) {
        this.text = text;
    }

    public class_2561 text() {
        return text;
    }

    public LabelComponent text(class_2561 text) {
        this.text = text;
        return this;
    }

    public LabelComponent shadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public LabelComponent color(Color color) {
        this.color = color;
        return this;
    }

    @Override
    public LabelComponent positioning(Positioning positioning) {
        this.positioning = positioning;
        return this;
    }

    @Override
    public LabelComponent margins(Insets margins) {
        this.margins = margins;
        return this;
    }

    /** Blank labels draw nothing; a transparent colour draws nothing either. */
    @Override
    public void draw(class_332 context, int parentWidth, int parentHeight) {
        if (text.getString().isEmpty() || color.alpha() <= 0) return;
        class_327 font = class_310.method_1551().field_1772;
        int width = font.method_27525(text);
        int height = font.field_2000;
        // owo-lib lays components out through their parent before drawing; this stub places the
        // label here, so a 40-wide label at relative(50, 0) in a 200-wide parent gets x = 80.
        int x = (parentWidth - width - margins.horizontal()) * positioning.x() / 100 + margins.left();
        int y = (parentHeight - height - margins.vertical()) * positioning.y() / 100 + margins.top();
        context.method_51439(font, text, x, y, color.argb(), shadow);
    }
}
