// Stand-in for Minecraft's DrawContext (class_332): records what is drawn instead of drawing it - text, fills,
// items, sprites, textures, entities, tooltips - one line per op, with positions after the JOML matrix
// transform ("x0.75" marks a scaled op). The host prints the ops as "[draw] ..." lines.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector2ic;
import org.joml.Vector3f;

public class class_332 {
    private final class_310 client;
    private final int scaledWidth;
    private final int scaledHeight;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> ops = new ArrayList<>();
    private final List<List<String>> tooltips = new ArrayList<>();
    private List<String> capture;

    public class_332(class_310 client, int scaledWidth, int scaledHeight) {
        this.client = client;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    /** What was drawn, in order (host side). */
    public List<String> ops() {
        return ops;
    }

    /** Each tooltip drawn: its text lines, then "[Component WxH]" and what each component drew (host side). */
    public List<List<String>> tooltips() {
        return tooltips;
    }

    /** getMatrices */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** getScaledWindowWidth */
    public int method_51421() {
        return scaledWidth;
    }

    /** getScaledWindowHeight */
    public int method_51443() {
        return scaledHeight;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill " + at(x1, y1) + " " + at(x2, y2) + " " + color(color));
    }

    /** drawStrokedRectangle */
    public void method_73198(int x, int y, int width, int height, int color) {
        record("rect " + at(x, y) + " size " + width + "x" + height + " " + color(color) + scale());
    }

    /** enableScissor */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // Only stacked: recorded ops are never clipped to it, while Minecraft cuts off drawing
        // outside the scissor.
        scissors.push(new int[]{x1, y1, x2, y2});
    }

    /** disableScissor */
    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("scissor stack underflow");
        scissors.pop();
    }

    /** drawText(String, shadow) */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null || color >>> 24 == 0) return; // as in the game, text with alpha 0 is not drawn
        record("text " + at(x, y) + " " + color(color) + " \"" + plain(text) + "\"" + scale());
    }

    /** drawText(Text, shadow) */
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    /** drawTextWithShadow(String) */
    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        method_51433(textRenderer, text, x, y, color, true);
    }

    /** drawTextWithShadow(Text) */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        method_51439(textRenderer, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow(String) */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    /** drawCenteredTextWithShadow(Text) */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51439(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color, true);
    }

    /** drawItem */
    public void method_51427(class_1799 stack, int x, int y) {
        drawItem(stack, x, y, 0);
    }

    /** drawItem(stack, x, y, seed) */
    public void method_51428(class_1799 stack, int x, int y, int seed) {
        drawItem(stack, x, y, seed);
    }

    /** drawItemWithoutEntity */
    public void method_51445(class_1799 stack, int x, int y) {
        drawItem(stack, x, y, 0);
    }

    private void drawItem(class_1799 stack, int x, int y, int seed) {
        if (stack.method_7960()) return;
        class_10444 state = new class_10444();
        client.method_65386().method_65596(state, stack, class_811.field_4317, client.field_1687, client.field_1724, seed);
        if (state.method_55231()) return;
        record("item " + class_10444.describe(state.stack()) + " at " + at(x, y) + scale());
    }

    /** drawStackOverlay: the count in the slot's bottom-right corner when it is not 1. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        // Only the count is drawn; Minecraft's drawStackOverlay also draws the durability bar and
        // cooldown shading.
        if (stack.method_7960() || stack.method_7947() == 1) return;
        String count = String.valueOf(stack.method_7947());
        method_51433(textRenderer, count, x + 19 - 2 - textRenderer.method_1727(count), y + 6 + 3, 0xFFFFFFFF, true);
    }

    /** The game draws a missing texture as a checkerboard; here a mod texture not on the class path is marked. */
    private static String missing(class_2960 texture) {
        String path = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        boolean vanilla = texture.method_12836().equals("minecraft");
        return vanilla || class_332.class.getClassLoader().getResource(path) != null ? "" : " MISSING";
    }

    /** drawGuiTexture (sprite) */
    public void method_52706(RenderPipeline pipeline, class_2960 sprite, int x, int y, int width, int height) {
        record("sprite " + sprite + " at " + at(x, y) + " size " + width + "x" + height + scale());
    }

    /** drawTexture(pipeline, texture, x, y, u, v, width, height, regionWidth, regionHeight, textureWidth, textureHeight) */
    public void method_25302(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        record("texture " + texture + " at " + at(x, y) + " size " + width + "x" + height + scale() + missing(texture));
    }

    /** addEntity(state, scale, translation, rotation, overrideCameraAngle, x1, y1, x2, y2) */
    public void method_70856(class_10017 state, float scale, Vector3f translation, Quaternionf rotation, Quaternionf overrideCameraAngle,
                             int x1, int y1, int x2, int y2) {
        record("entity " + state.describe() + " in " + at(x1, y1) + ".." + at(x2, y2) + String.format(Locale.ROOT, " scale %.1f", scale));
    }

    /** drawDeferredElements: tooltips are drawn at once here, so nothing is left to do. */
    public void method_73199() {
    }

    /** drawTooltip(lines) at the mouse */
    public void method_51434(class_327 textRenderer, List<class_2561> lines, int mouseX, int mouseY) {
        drawTooltip(textRenderer, lines, Optional.empty(), mouseX, mouseY);
    }

    /** drawItemTooltip: the stack's tooltip lines, plus the component for its tooltip data (Fabric callback). */
    public void method_51446(class_327 textRenderer, class_1799 stack, int mouseX, int mouseY) {
        List<class_2561> lines = stack.method_7950(class_1792.class_9635.field_51353, client.field_1724, class_1836.field_41070);
        drawTooltip(textRenderer, lines, stack.method_32347(), mouseX, mouseY);
    }

    /** drawTooltip(lines, data): text lines with the data's component after the first line. */
    public void drawTooltip(class_327 textRenderer, List<class_2561> lines, Optional<class_5632> data, int mouseX, int mouseY) {
        if (lines.isEmpty() && data.isEmpty()) return;
        List<Object> entries = new ArrayList<>(lines);
        data.map(d -> TooltipComponentCallback.EVENT.invoker().getComponent(d))
                .ifPresent(component -> entries.add(Math.min(1, entries.size()), component));

        int width = 0;
        int height = entries.size() > 1 ? 2 : 0;
        for (Object entry : entries) {
            if (entry instanceof class_5684 c) {
                width = Math.max(width, c.method_32664(textRenderer));
                height += c.method_32661(textRenderer);
            } else {
                width = Math.max(width, textRenderer.method_27525((class_2561) entry));
                height += 10;
            }
        }
        Vector2ic pos = class_8001.field_41687.method_47944(scaledWidth, scaledHeight, mouseX, mouseY, width, height);

        List<String> tooltip = new ArrayList<>();
        // Each call records its tooltip at once, so several in one frame all appear; Minecraft
        // defers a tooltip to the end of the frame and keeps only the last one set.
        tooltips.add(tooltip);
        record("tooltip at " + at(pos.x(), pos.y()) + " size " + width + "x" + height);
        int y = pos.y();
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.get(i);
            if (entry instanceof class_5684 c) {
                int h = c.method_32661(textRenderer);
                tooltip.add("[" + c.getClass().getSimpleName() + " " + c.method_32664(textRenderer) + "x" + h + "]");
                capture = tooltip;
                try {
                    c.method_32665(this, textRenderer, pos.x(), y);
                    c.method_32666(textRenderer, pos.x(), y, width, height, this);
                } finally {
                    capture = null;
                }
                y += h;
            } else {
                String line = plain(((class_2561) entry).getString());
                tooltip.add(line);
                record("tooltip line \"" + line + "\"" + colors((class_2561) entry));
                y += 10;
            }
            if (i == 0) y += 2;
        }
    }

    private void record(String op) {
        ops.add(op);
        if (capture != null) capture.add("  " + op);
    }

    private String at(int x, int y) {
        Vector2f p = matrices.transformPosition(new Vector2f(x, y));
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String scale() {
        float s = (float) Math.sqrt(matrices.m00() * matrices.m00() + matrices.m01() * matrices.m01());
        return Math.abs(s - 1f) < 0.001f ? "" : String.format(Locale.ROOT, " x%.2f", s);
    }

    private static String color(int argb) {
        return String.format("#%08X", argb);
    }

    /** The colours a text's segments set, in order (" colors #RRGGBB,..."); empty when it sets none. */
    private static String colors(class_2561 text) {
        List<String> out = new ArrayList<>();
        collectColors(text, null, out);
        return out.isEmpty() ? "" : " colors " + String.join(",", out);
    }

    private static void collectColors(class_2561 text, class_5251 inherited, List<String> out) {
        class_5251 own = text.method_10866().getColor();
        class_5251 c = own != null ? own : inherited;
        if (c != null && !text.method_10851().text().isEmpty()) {
            String hex = String.format("#%06X", c.method_27716());
            if (out.isEmpty() || !out.getLast().equals(hex)) out.add(hex);
        }
        for (class_2561 sibling : text.method_10855()) collectColors(sibling, c, out);
    }

    private static String plain(String text) {
        String stripped = class_124.method_539(text);
        return stripped == null ? "" : stripped;
    }
}
