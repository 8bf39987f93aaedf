// Stand-in for MoulConfig's platform RenderContext: draws editor output into the game's DrawContext (class_332).
package io.github.notenoughupdates.moulconfig.platform;

import java.util.List;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Uses the DrawContext's matrix stack for pushMatrix / translate / scale, as the game does. */
public final class MoulConfigRenderContext implements RenderContext {
    private final class_332 context;

    public MoulConfigRenderContext(class_332 context) {
        this.context = context;
    }

    private static int px(float v) {
        return Math.round(v);
    }

    private static class_327 textRenderer() {
        return class_310.method_1551().field_1772;
    }

    @Override
    public void drawTexture(MyResourceLocation texture, int x, int y, int width, int height) {
        context.method_25302(class_10799.field_56883, class_2960.method_60655(texture.namespace(), texture.path()),
                x, y, 0, 0, width, height, width, height, width, height);
    }

    @Override
    public void pushMatrix() {
        context.method_51448().pushMatrix();
    }

    @Override
    public void popMatrix() {
        context.method_51448().popMatrix();
    }

    @Override
    public void translate(float x, float y) {
        context.method_51448().translate(x, y);
    }

    @Override
    public void scale(float x, float y) {
        context.method_51448().scale(x, y);
    }

    @Override
    public void drawColoredRect(float left, float top, float right, float bottom, int color) {
        context.method_25294(px(left), px(top), px(right), px(bottom), color);
    }

    @Override
    public void drawString(IFontRenderer font, StructuredText text, float x, float y, int color, boolean shadow) {
        context.method_51433(textRenderer(), text.getText(), px(x), px(y), color, shadow);
    }

    @Override
    public void drawStringCenteredScaledMaxWidth(StructuredText text, IFontRenderer font, float x, float y,
                                                 boolean shadow, int maxWidth, int color) {
        int w = font.getStringWidth(text);
        float factor = w > maxWidth && w > 0 ? (float) maxWidth / w : 1;
        pushMatrix();
        translate(x, y);
        scale(factor, factor);
        drawString(font, text, -w / 2f, -font.getHeight() / 2f, color, shadow);
        popMatrix();
    }

    @Override
    public void drawTooltip(List<StructuredText> lines, int x, int y) {
        List<class_2561> texts = lines.stream().map(l -> (class_2561) class_2561.method_43470(l.getText())).toList();
        context.method_51434(textRenderer(), texts, x, y);
    }
}
