// Stand-in for MoulConfig's platform IMinecraft: the game's font (class_327) and literal text for the editors.
package io.github.notenoughupdates.moulconfig.platform;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import net.minecraft.class_310;

public final class MoulConfigMinecraft implements IMinecraft {
    private final IFontRenderer font = new IFontRenderer() {
        @Override
        public int getStringWidth(StructuredText text) {
            return class_310.method_1551().field_1772.method_1727(text.getText());
        }

        @Override
        public int getHeight() {
            return class_310.method_1551().field_1772.field_2000;
        }
    };

    @Override
    public IFontRenderer getDefaultFontRenderer() {
        return font;
    }

    @Override
    public StructuredText createLiteral(String text) {
        return StructuredText.of(text);
    }
}
