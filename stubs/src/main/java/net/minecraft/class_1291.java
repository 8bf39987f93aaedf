// Stand-in for Minecraft's StatusEffect (class_1291): a kind of potion effect.
package net.minecraft;

public class class_1291 {
    private final String translationKey;

    public class_1291(String translationKey) {
        this.translationKey = translationKey;
    }

    /** getTranslationKey */
    public String method_5567() {
        return translationKey;
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
