// Stand-in for MoulConfig's MoulConfigEditor: the config editor (category list and the selected category's options).
package io.github.notenoughupdates.moulconfig.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.Social;
import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorAccordion;
import io.github.notenoughupdates.moulconfig.processor.MoulConfigProcessor;
import io.github.notenoughupdates.moulconfig.processor.ProcessedCategory;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import net.minecraft.class_156;

/**
 * Fixed layout, in screen coordinates, so a console user can click by position:
 * <ul>
 * <li>title at (10, 8); socials as "[name]" links right-aligned to x 410 at y 8;</li>
 * <li>categories in a column at x 10, from y 24, 110 wide, 14 per row (text at x + 4, subcategories indented 8
 * and listed only under the selected category's line);</li>
 * <li>options of the selected category in a column at x 130, from y 24, 280 wide, each row as high as its editor
 * (getHeight(): 20 for the built-in ones, 16 for accordion headers); options inside an open accordion are
 * indented 8 per level; the mouse wheel over the options scrolls them a row at a time.</li>
 * </ul>
 */
public class MoulConfigEditor<T extends Config> extends GuiElement {
    public static final int TITLE_X = 10;
    public static final int TITLE_Y = 8;
    public static final int CATEGORY_X = 10;
    public static final int CATEGORY_Y = 24;
    public static final int CATEGORY_W = 110;
    public static final int CATEGORY_ROW_H = 14;
    public static final int CATEGORY_INDENT = 8;
    public static final int OPTION_X = 130;
    public static final int OPTION_Y = 24;
    public static final int OPTION_W = 280;
    public static final int ACCORDION_INDENT = 8;

    /** A category line, an option row or a social link, where it is on the screen. */
    public record Row(int x, int y, int width, int height, ProcessedCategory category, ProcessedOption option,
                      Social social) {
        boolean contains(int mx, int my) {
            return mx >= x && mx < x + width && my >= y && my < y + height;
        }
    }

    private final MoulConfigProcessor<T> processor;
    private ProcessedCategory selected;
    private int firstRow;
    private GuiOptionEditor focused;

    public MoulConfigEditor(MoulConfigProcessor<T> processor) {
        this.processor = processor;
        this.selected = processor.getAllCategories().values().stream().findFirst().orElse(null);
    }

    public MoulConfigProcessor<T> getProcessor() {
        return processor;
    }

    public Map<String, ProcessedCategory> getAllCategories() {
        return processor.getAllCategories();
    }

    public ProcessedCategory getSelectedCategory() {
        return selected;
    }

    public void setSelectedCategory(ProcessedCategory category) {
        selected = category;
        firstRow = 0;
        focused = null;
    }

    private static IFontRenderer font() {
        return IMinecraft.INSTANCE.getDefaultFontRenderer();
    }

    // ── layout ──────────────────────────────────────────────────────────

    /** True if c is the selected category or one of its ancestors. */
    private boolean onSelectedChain(ProcessedCategory c) {
        for (ProcessedCategory s = selected; s != null; s = s.getParent()) {
            if (s == c) return true;
        }
        return false;
    }

    public List<Row> categoryRows() {
        List<Row> rows = new ArrayList<>();
        int y = CATEGORY_Y;
        for (ProcessedCategory c : getAllCategories().values()) {
            if (c.getParent() != null && !onSelectedChain(c.getParent())) continue;
            rows.add(new Row(CATEGORY_X, y, CATEGORY_W, CATEGORY_ROW_H, c, null, null));
            y += CATEGORY_ROW_H;
        }
        return rows;
    }

    public List<Row> socialRows() {
        List<Row> rows = new ArrayList<>();
        int right = OPTION_X + OPTION_W;
        List<Social> socials = processor.getConfigObject().getSocials();
        for (int i = socials.size() - 1; i >= 0; i--) {
            Social s = socials.get(i);
            int w = font().getStringWidth(StructuredText.of("[" + s.getTooltip().getText() + "]"));
            right -= w;
            rows.add(0, new Row(right, TITLE_Y, w, font().getHeight(), null, null, s));
            right -= 6;
        }
        return rows;
    }

    /** How deep an option sits in open accordions, or -1 if a closed accordion hides it. */
    private int accordionDepth(ProcessedOption option) {
        int depth = 0;
        int id = option.getAccordionId();
        while (id != -1 && depth < 16) {
            GuiOptionEditorAccordion header = accordion(option.getCategory(), id);
            if (header == null) break;
            if (!header.isExpanded()) return -1;
            depth++;
            id = header.getOption().getAccordionId();
        }
        return depth;
    }

    private static GuiOptionEditorAccordion accordion(ProcessedCategory category, int id) {
        for (ProcessedOption o : category.getOptions()) {
            if (o.getEditor() instanceof GuiOptionEditorAccordion a && a.getAccordionId() == id) return a;
        }
        return null;
    }

    /** Every option not hidden by a closed accordion; those scrolled out above get y = -1. */
    public List<Row> allOptionRows() {
        List<Row> rows = new ArrayList<>();
        if (selected == null) return rows;
        int y = OPTION_Y;
        int index = 0;
        for (ProcessedOption o : selected.getOptions()) {
            int depth = accordionDepth(o);
            if (depth < 0) continue;
            int indent = depth * ACCORDION_INDENT;
            int h = o.getEditor().getHeight();
            boolean scrolledOut = index++ < firstRow;
            rows.add(new Row(OPTION_X + indent, scrolledOut ? -1 : y, OPTION_W - indent, h, null, o, null));
            if (!scrolledOut) y += h;
        }
        return rows;
    }

    /** The option rows that are on the screen (not scrolled out, not below the bottom edge). */
    public List<Row> shownOptionRows(int height) {
        List<Row> rows = new ArrayList<>();
        for (Row r : allOptionRows()) {
            if (r.y() >= 0 && (height <= 0 || r.y() + r.height() <= height)) rows.add(r);
        }
        return rows;
    }

    // ── GuiElement ──────────────────────────────────────────────────────

    @Override
    public void render(RenderContext context, int mouseX, int mouseY, int width, int height) {
        if (width > 0 && height > 0) context.drawColoredRect(0, 0, width, height, 0xC0101010);
        context.drawString(font(), processor.getConfigObject().getTitle(), TITLE_X, TITLE_Y, 0xFFFFFFFF, true);
        for (Row r : socialRows()) {
            context.drawTexture(r.social().getIcon(), r.x() - 10, r.y(), 8, 8);
            context.drawString(font(), StructuredText.of("[" + r.social().getTooltip().getText() + "]"), r.x(), r.y(),
                    0xFF5599FF, false);
        }
        for (Row r : categoryRows()) {
            boolean isSelected = r.category() == selected;
            if (isSelected) context.drawColoredRect(r.x(), r.y(), r.x() + r.width(), r.y() + r.height(), 0xFF3A3A3A);
            context.drawString(font(), r.category().getDisplayName(),
                    r.x() + 4 + r.category().getDepth() * CATEGORY_INDENT, r.y() + 3,
                    isSelected ? 0xFFFFFF55 : 0xFFFFFFFF, false);
        }
        Row hovered = null;
        for (Row r : shownOptionRows(height)) {
            r.option().getEditor().render(context, r.x(), r.y(), r.width());
            if (r.contains(mouseX, mouseY)) hovered = r;
        }
        if (hovered != null && !hovered.option().getDescription().isEmpty()) {
            List<StructuredText> lines = new ArrayList<>();
            lines.add(StructuredText.of(hovered.option().getName()));
            for (String line : hovered.option().getDescription().split("\n")) {
                lines.add(StructuredText.of("§7" + line));
            }
            context.drawTooltip(lines, mouseX + 8, mouseY + 8);
        }
    }

    @Override
    public boolean mouseInput(int mouseX, int mouseY, int width, int height, MouseEvent event) {
        if (event instanceof MouseEvent.Scroll scroll) {
            if (mouseX < OPTION_X || scroll.getAmount() == 0) return false;
            int count = allOptionRows().size();
            firstRow = Math.max(0, Math.min(Math.max(0, count - 1), firstRow - (int) Math.signum(scroll.getAmount())));
            return true;
        }
        MouseEvent.Click click = (MouseEvent.Click) event;
        for (Row r : shownOptionRows(height)) {
            if (!r.contains(mouseX, mouseY)) continue;
            GuiOptionEditor editor = r.option().getEditor();
            if (click.getMouseState()) focused = editor;
            editor.mouseInput(r.x(), r.y(), r.width(), mouseX, mouseY, event);
            return true;
        }
        if (!click.getMouseState()) return false;
        focused = null;
        for (Row r : categoryRows()) {
            if (r.contains(mouseX, mouseY)) {
                setSelectedCategory(r.category());
                return true;
            }
        }
        for (Row r : socialRows()) {
            if (r.contains(mouseX, mouseY)) {
                class_156.method_668().method_670(r.social().getUrl());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        // Keys go only to the option editor last pressed on, and there is no search box, unlike
        // MoulConfig's editor, which also sends keys to its search field.
        return focused != null && focused.keyboardInput(event);
    }

    @Override
    public void onClose() {
        processor.getConfigObject().saveNow();
    }

    /** Lines describing every clickable thing and where to click it, for the host's {@code options} verb. */
    public List<String> describe(int height) {
        List<String> out = new ArrayList<>();
        out.add("title: " + processor.getConfigObject().getTitle().getText());
        for (Row r : socialRows()) {
            out.add("social " + r.social().getTooltip().getText() + " -> " + r.social().getUrl() + "; click "
                    + (r.x() + r.width() / 2) + " " + (r.y() + r.height() / 2));
        }
        for (Row r : categoryRows()) {
            out.add("category \"" + r.category().getDisplayName().getText() + "\" (" + r.category().getPath() + ")"
                    + (r.category() == selected ? " [selected]" : "") + "; click " + (r.x() + r.width() / 2) + " "
                    + (r.y() + r.height() / 2));
        }
        List<Row> shown = shownOptionRows(height);
        for (Row r : allOptionRows()) {
            String where = r.y() < 0 ? "scrolled out above (scroll up over x >= " + OPTION_X + ")"
                    : !shown.contains(r) ? "below the screen (scroll down over x >= " + OPTION_X + ")"
                    : "row " + r.x() + "," + r.y() + " " + r.width() + "x" + r.height() + ": "
                    + r.option().getEditor().describe(r.x(), r.y(), r.width());
            out.add("option \"" + r.option().getName() + "\" " + where);
        }
        return out;
    }
}
