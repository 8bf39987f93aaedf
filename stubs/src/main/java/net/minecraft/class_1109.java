// Stand-in for Minecraft's PositionedSoundInstance (class_1109).
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    public class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** master(sound, pitch): a UI sound at volume 0.25. */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), 0.25f, pitch);
    }

    @Override
    public class_2960 method_4775() {
        return sound.comp_3319();
    }

    @Override
    public float method_4781() {
        return volume;
    }

    @Override
    public float method_4782() {
        return pitch;
    }
}
