// Stand-in for Minecraft's SoundManager (class_1144): playing a sound prints "[sound] <id>".
package net.minecraft;

import standin.Out;

public class class_1144 {
    /** play */
    public void method_4873(class_1113 sound) {
        Out.print("sound", sound.method_4775().toString());
    }
}
