// Stand-in for Minecraft's SoundInstance (class_1113): a sound about to be played.
package net.minecraft;

public interface class_1113 {
    /** getId */
    class_2960 method_4775();

    /** getVolume */
    float method_4781();

    /** getPitch */
    float method_4782();
}
