// Stand-in for MoulConfig's IMinecraft: the game as MoulConfig's editors see it (font, text factory).
package io.github.notenoughupdates.moulconfig.common;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigMinecraft;

public interface IMinecraft {
    IMinecraft INSTANCE = new MoulConfigMinecraft();

    IFontRenderer getDefaultFontRenderer();

    StructuredText createLiteral(String text);
}
