// Stand-in for Minecraft's ScoreHolder (class_9015): whatever a score belongs to, named for the scoreboard.
package net.minecraft;

public interface class_9015 {
    /** getNameForScoreboard */
    String method_5820();

    /** getDisplayName (nullable) */
    default class_2561 method_5476() {
        return null;
    }

    /** fromName */
    static class_9015 method_55422(String name) {
        return new Named(name);
    }

    record Named(String name) implements class_9015 {
        @Override
        public String method_5820() {
            return name;
        }
    }
}
