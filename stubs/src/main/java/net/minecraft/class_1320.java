// Stand-in for Minecraft's EntityAttribute (class_1320): a named attribute with its default value.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double defaultValue;

    public class_1320(String translationKey, double defaultValue) {
        this.translationKey = translationKey;
        this.defaultValue = defaultValue;
    }

    /** getTranslationKey */
    public String method_26830() {
        return translationKey;
    }

    /** getDefaultValue */
    public double method_6116() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
