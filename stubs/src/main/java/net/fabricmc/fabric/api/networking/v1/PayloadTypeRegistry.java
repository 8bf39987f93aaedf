// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, one registry per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play S2C");
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play C2S");

    private final String name;
    private final Map<class_2960, class_8710.class_9155<? super B, ?>> types = new ConcurrentHashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    /** Payloads the server sends to the client. */
    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    /** Payloads the client sends to the server. */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        class_8710.class_9155<? super B, T> type = new class_8710.class_9155<>(id, codec);
        if (types.putIfAbsent(id.comp_2242(), type) != null) {
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered for " + name);
        }
        return type;
    }

    /** Stand-in host: the type registered for a payload id, or null. */
    public class_8710.class_9155<? super B, ?> get(class_2960 id) {
        return types.get(id);
    }
}
