// Stand-in for Minecraft's SharedConstants (class_155): the game version.
package net.minecraft;

public final class class_155 {
    private static final class_6489 VERSION = new class_6489("1.21.11");

    private class_155() {
    }

    /** getGameVersion */
    public static class_6489 method_16673() {
        return VERSION;
    }
}
