// Stand-in for MoulConfig's draggable-list editor: a list of enum constants; clicks move, remove and add entries.
package io.github.notenoughupdates.moulconfig.gui.editors;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import net.minecraft.class_124;

/**
 * Rows, relative to the option row at (x, y): the name at (x + 4, y + 6); entry i at y + 20 + 12 * i (12 high);
 * then, if a constant is missing from the list, an "add" line. Dragging is replaced by clicks: a left click on an
 * entry moves it up one place, a right click removes it (the trash can), a left click on the add line appends the
 * first missing constant.
 */
public class GuiOptionEditorDraggableList extends GuiOptionEditor {
    private static final int HEADER_H = 20;
    private static final int ENTRY_H = 12;

    public GuiOptionEditorDraggableList(ProcessedOption option) {
        super(option);
    }

    @SuppressWarnings("unchecked")
    private List<Object> list() {
        return option.get() instanceof List<?> l ? (List<Object>) l : new ArrayList<>();
    }

    private Object[] constants() {
        Type type = option.getField().getGenericType();
        if (type instanceof ParameterizedType p && p.getActualTypeArguments()[0] instanceof Class<?> c
                && c.getEnumConstants() != null) {
            return c.getEnumConstants();
        }
        return new Object[0];
    }

    private Object firstMissing() {
        for (Object c : constants()) {
            if (!list().contains(c)) return c;
        }
        return null;
    }

    @Override
    public int getHeight() {
        return HEADER_H + ENTRY_H * (list().size() + (firstMissing() != null ? 1 : 0));
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        IFontRenderer font = IMinecraft.INSTANCE.getDefaultFontRenderer();
        context.drawString(font, StructuredText.of(option.getName()), x + 4, y + 6, 0xFFFFFFFF, false);
        List<Object> entries = list();
        for (int i = 0; i < entries.size(); i++) {
            int ey = y + HEADER_H + ENTRY_H * i;
            context.drawColoredRect(x + 12, ey, x + width - 4, ey + ENTRY_H - 1, 0xFF333333);
            context.drawString(font, StructuredText.of("= " + entries.get(i)), x + 16, ey + 2, 0xFFFFFFFF, false);
        }
        Object missing = firstMissing();
        if (missing != null) {
            int ay = y + HEADER_H + ENTRY_H * entries.size();
            context.drawString(font, StructuredText.of("+ " + missing), x + 16, ay + 2, 0xFFAAAAAA, false);
        }
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (!(mouseEvent instanceof MouseEvent.Click click) || !click.getMouseState()) return false;
        if (mouseX < x || mouseX >= x + width || mouseY < y + HEADER_H) return false;
        int index = (mouseY - y - HEADER_H) / ENTRY_H;
        List<Object> entries = list();
        if (index < entries.size()) {
            if (click.getMouseButton() == 1) {
                entries.remove(index);
            } else if (click.getMouseButton() == 0 && index > 0) {
                entries.add(index - 1, entries.remove(index));
            }
            return true;
        }
        Object missing = firstMissing();
        // Only the first missing constant can be added here, while MoulConfig's draggable list
        // opens a dropdown of all missing values to choose from.
        if (index == entries.size() && missing != null && click.getMouseButton() == 0) {
            entries.add(missing);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }

    private static String plain(Object value) {
        return class_124.method_539(String.valueOf(value));
    }

    @Override
    public String describe(int x, int y, int width) {
        StringBuilder sb = new StringBuilder("list");
        List<Object> entries = list();
        for (int i = 0; i < entries.size(); i++) {
            sb.append("\n    entry ").append(i).append(' ').append(plain(entries.get(i))).append(": click ").append(x + 40)
                    .append(' ').append(y + HEADER_H + ENTRY_H * i + ENTRY_H / 2)
                    .append(" (left moves up, right removes)");
        }
        Object missing = firstMissing();
        if (missing != null) {
            sb.append("\n    add ").append(plain(missing)).append(": click ").append(x + 40).append(' ')
                    .append(y + HEADER_H + ENTRY_H * entries.size() + ENTRY_H / 2);
        }
        return sb.toString();
    }
}
