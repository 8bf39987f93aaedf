// Stand-in for REI's ImportantWarningsWidget: the overlay hint warning that recipes may be incomplete.
package me.shedaniel.rei.impl.client.gui.hints;

import java.util.ArrayList;
import java.util.List;

/**
 * REI makes one when it builds its overlay after a reload. {@code dirty} (static) says a reload brought
 * something to warn about; the widget is {@code visible} if so. The server here does not run REI, so REI
 * only knows the client's recipes and warns about that, plus any plugin that failed.
 */
public class ImportantWarningsWidget {
    private static boolean dirty;

    private boolean visible;
    private final List<String> warnings;

    public ImportantWarningsWidget(List<String> pluginErrors) {
        this.warnings = new ArrayList<>();
        warnings.add("Recipes may be incomplete: the server does not send REI its recipes");
        warnings.addAll(pluginErrors);
        this.visible = dirty;
    }

    /** Called at the end of every reload. */
    public static void markDirty() {
        dirty = true;
    }

    public static boolean isDirty() {
        return dirty;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<String> getWarnings() {
        return warnings;
    }
}
