// Stand-in for Minecraft's PlaySoundS2CPacket (class_2767): the server plays a sound.
package net.minecraft;

public class class_2767 implements class_2596<class_634> {
    private final class_6880<class_3414> sound;
    private final float volume;
    private final float pitch;

    /**
     * The game's packet also carries a category, a position and a seed; here only sound, volume
     * and pitch are kept.
     */
    public class_2767(class_6880<class_3414> sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** getSound */
    public class_6880<class_3414> method_11894() {
        return sound;
    }

    /** getVolume */
    public float method_11890() {
        return volume;
    }

    /** getPitch */
    public float method_11892() {
        return pitch;
    }
}
