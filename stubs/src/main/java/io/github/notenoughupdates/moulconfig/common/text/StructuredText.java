// Stand-in for MoulConfig's StructuredText: a piece of text (with § formatting codes) to draw.
package io.github.notenoughupdates.moulconfig.common.text;

public interface StructuredText {
    /** The text with its § codes. */
    String getText();

    static StructuredText of(String text) {
        return new Literal(text);
    }

    /** A plain literal; toString() gives the text, as the mod's callers expect. */
    final class Literal implements StructuredText {
        private final String text;

        private Literal(String text) {
            this.text = text == null ? "" : text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
