// Stand-in for Minecraft's UnknownCustomPayload (class_8711): a payload on a channel nobody registered. The
// game skips its body on decode and writes none on encode (the mod's mixin overwrites the codec to keep it).
package net.minecraft;

/**
 * Identity equality: unlike the game's record, two payloads with the same id are not equal.
 */
public final class class_8711 implements class_8710 {
    private final class_2960 id;

    public class_8711(class_2960 id) {
        this.id = id;
    }

    /** id */
    public class_2960 comp_1678() {
        return id;
    }

    @Override
    public class_8710.class_9154<class_8711> method_56479() {
        return new class_8710.class_9154<>(id);
    }

    /** createCodec(id, maxBytes) */
    public static <T extends class_2540> class_9139<T, class_8711> method_56492(class_2960 id, int maxBytes) {
        return class_8710.method_56484((value, buf) -> {
        }, buf -> {
            int length = buf.readableBytes();
            if (length > maxBytes) throw new IllegalArgumentException("Payload may not be larger than " + maxBytes + " bytes");
            buf.skipBytes(length);
            return new class_8711(id);
        });
    }

    @Override
    public String toString() {
        return "UnknownCustomPayload[" + id + "]";
    }
}
