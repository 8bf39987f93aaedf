// Stand-in for MoulConfig's RenderContext: the drawing calls an option editor makes (the platform draws them).
package io.github.notenoughupdates.moulconfig.common;

import java.util.List;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

public interface RenderContext {
    void pushMatrix();

    void popMatrix();

    void translate(float x, float y);

    void scale(float x, float y);

    void drawColoredRect(float left, float top, float right, float bottom, int color);

    void drawString(IFontRenderer font, StructuredText text, float x, float y, int color, boolean shadow);

    /** Draws the text centred on (x, y), scaled down so it is at most maxWidth wide. */
    void drawStringCenteredScaledMaxWidth(StructuredText text, IFontRenderer font, float x, float y, boolean shadow,
                                          int maxWidth, int color);

    /** Draws a whole texture into the box at (x, y). */
    void drawTexture(MyResourceLocation texture, int x, int y, int width, int height);

    /** Draws a tooltip with these lines at (x, y). */
    void drawTooltip(List<StructuredText> lines, int x, int y);
}
