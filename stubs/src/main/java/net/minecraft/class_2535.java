// Stand-in for Minecraft's ClientConnection (class_2535): the line to the server. Nothing is sent anywhere:
// payloads are printed as "[payload-out] <channel> (<n> bytes) <hex>".
package net.minecraft;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import standin.Out;

public class class_2535 {
    /** send */
    public void method_10743(class_2596<?> packet) {
        if (packet instanceof class_2817(class_8710 payload)) {
            Out.print("payload-out", describe(payload));
        } else {
            Out.print("host", "packet to server: " + packet);
        }
    }

    /** An unknown payload is written through its codec (the one the mod's mixin may overwrite). */
    private static String describe(class_8710 payload) {
        if (payload instanceof class_8711 unknown) {
            class_2540 buf = new class_2540(Unpooled.buffer());
            class_8711.method_56492(unknown.comp_1678(), 32767).encode(buf, unknown);
            byte[] bytes = ByteBufUtil.getBytes(buf);
            String hex = bytes.length == 0 ? "" : " " + ByteBufUtil.hexDump(bytes);
            return unknown.comp_1678() + " (" + bytes.length + " bytes)" + hex;
        }
        return payload.method_56479() + " " + payload;
    }
}
