// Stand-in for MoulConfig's ProcessedCategory: one @Category field (category or subcategory) and its options.
package io.github.notenoughupdates.moulconfig.processor;

import java.util.ArrayList;
import java.util.List;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

public class ProcessedCategory {
    private final String path;
    private final StructuredText displayName;
    private final StructuredText description;
    private final ProcessedCategory parent;
    final List<ProcessedOption> options = new ArrayList<>();

    ProcessedCategory(String path, String name, String description, ProcessedCategory parent) {
        this.path = path;
        this.displayName = StructuredText.of(name);
        this.description = StructuredText.of(description);
        this.parent = parent;
    }

    /** The field path from the config root, e.g. {@code jobSystem.rtpMenu}; the key in getAllCategories(). */
    public String getPath() {
        return path;
    }

    public StructuredText getDisplayName() {
        return displayName;
    }

    public StructuredText getDescription() {
        return description;
    }

    /** The enclosing category of a subcategory, or null. */
    public ProcessedCategory getParent() {
        return parent;
    }

    public int getDepth() {
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    public List<ProcessedOption> getOptions() {
        return options;
    }
}
