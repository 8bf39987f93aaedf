// Stand-in for MoulConfig's IFontRenderer: measures text as the game's font draws it.
package io.github.notenoughupdates.moulconfig.common;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

public interface IFontRenderer {
    int getStringWidth(StructuredText text);

    int getHeight();
}
