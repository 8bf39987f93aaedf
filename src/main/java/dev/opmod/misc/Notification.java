package dev.opmod.misc;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

@Environment(EnvType.CLIENT)
public final class Notification {

    /**
     * RGB components of the first and last characters. Red is the same in both, so only green and
     * blue change along the label.
     */
    private static final int[] FROM = {0x54, 0xDA, 0xF4};
    private static final int[] TO   = {0x54, 0x5E, 0xB6};

    private static final String PREFIX_LABEL = "[OPMOD]";

    private Notification() {}

    /**
     * Sends a message to the player's chat, automatically prefixed with a gradient-colored [OPMOD].
     * Example text: "Hallo Welt!" -> prints "[OPMOD] Hallo Welt!"
     */
    public static void send(String message) {
        send(class_2561.method_43470(message));
    }

    /**
     * Sends a message to the player's chat, automatically prefixed with a gradient-colored [OPMOD].
     * The message itself will be formatted gray.
     * Example text: "Hallo Welt!" -> prints "[OPMOD] Hallo Welt!"
     */
    public static void sendGray(String message) {
        send(class_2561.method_43470(message).method_27692(class_124.field_1080));
    }

    /** Overload to support text components directly. */
    public static void send(class_2561 message) {
        class_310 client = class_310.method_1551();
        // With field_1724 null the message is dropped, not queued.
        if (client.field_1724 == null) return;

        class_5250 full = class_2561.method_43473()
                .method_10852(buildGradientPrefix())
                .method_10852(class_2561.method_43470(" "))
                .method_10852(message);

        client.field_1724.method_7353(full, false);
    }

    private static class_2561 buildGradientPrefix() {
        class_5250 prefix = class_2561.method_43473();

        int len = PREFIX_LABEL.length();
        for (int i = 0; i < len; i++) {
            // t runs from 0 to 1 across the label. With len 7, i=3 gives t=0.5, so g=218-62=156
            // and b=244-31=213. The len<=1 guard avoids 0/0.
            float t = (len <= 1) ? 0f : (float) i / (float) (len - 1);

            int r = Math.round(FROM[0] + t * (TO[0] - FROM[0]));
            int g = Math.round(FROM[1] + t * (TO[1] - FROM[1]));
            int b = Math.round(FROM[2] + t * (TO[2] - FROM[2]));

            // Packs the channels as 0xRRGGBB. Each channel stays within 0..255 because it lies
            // between two byte values.
            class_5251 color = class_5251.method_27717((r << 16) | (g << 8) | b);
            class_5250 ch = class_2561.method_43470(String.valueOf(PREFIX_LABEL.charAt(i)))
                    .method_10862(class_2583.field_24360.method_27703(color));
            prefix.method_10852(ch);
        }

        return prefix;
    }
}
