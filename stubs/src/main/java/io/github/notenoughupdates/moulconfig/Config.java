// Stand-in for MoulConfig's Config: the root object of a mod's config, whose @Category fields are the categories.
package io.github.notenoughupdates.moulconfig;

import java.util.List;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

public abstract class Config {
    /** The title drawn at the top of the editor. */
    public StructuredText getTitle() {
        return StructuredText.of("Config");
    }

    /** Links drawn next to the title (clicking one opens its URL). */
    public List<Social> getSocials() {
        return List.of();
    }

    /** Called when the editor closes. */
    public void saveNow() {
    }
}
