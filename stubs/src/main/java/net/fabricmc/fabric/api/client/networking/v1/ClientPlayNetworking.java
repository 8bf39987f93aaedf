// Stand-in for Fabric API's ClientPlayNetworking: payload receivers by id, and sending payloads to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import standin.Out;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /**
     * Registers the handler of a server-to-client payload for every connection. The payload type
     * must be registered in {@link PayloadTypeRegistry#playS2C()} first. False if the id already
     * has a handler.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        class_2960 id = type.comp_2242();
        if (PayloadTypeRegistry.playS2C().get(id) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + id + "\" for play S2C");
        }
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** True while connected to a server, if the payload id is registered for client-to-server. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        // Only the local C2S registration is checked, unlike Fabric API, which asks whether the
        // connected server declared that it receives this payload.
        return class_310.method_1551().method_1562() != null && PayloadTypeRegistry.playC2S().get(type.comp_2242()) != null;
    }

    /**
     * Sends a payload to the server: encodes it with the codec registered in
     * {@link PayloadTypeRegistry#playC2S()} and prints {@code [payload-out] <id> (<n> bytes) <hex>}.
     */
    public static void send(class_8710 payload) {
        class_634 handler = class_310.method_1551().method_1562();
        if (handler == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_2960 id = payload.method_56479().comp_2242();
        class_8710.class_9155<? super class_9129, ?> type = PayloadTypeRegistry.playC2S().get(id);
        if (type == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered for play C2S");
        }
        @SuppressWarnings("unchecked")
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) (class_9139<?, ?>) type.comp_2244();
        class_9129 buf = new class_9129(Unpooled.buffer(), handler.method_29091());
        codec.encode(buf, payload);
        byte[] bytes = ByteBufUtil.getBytes(buf);
        // Same form as the connection prints for raw payloads.
        Out.print("payload-out", id + " (" + bytes.length + " bytes)" + (bytes.length == 0 ? "" : " " + ByteBufUtil.hexDump(bytes)));
    }

    /** The sender that {@link ClientPlayConnectionEvents#JOIN} hands to its listeners. */
    public static PacketSender getSender() {
        // Returns a sender even when not in game, so the "not in game" error comes only when the
        // sender is used; Fabric API throws already here.
        return ClientPlayNetworking::send;
    }

    /** Stand-in host: the receiver registered for a payload id, or null. */
    @SuppressWarnings("unchecked")
    public static PlayPayloadHandler<class_8710> getReceiver(class_2960 id) {
        return (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        /** Called on the client thread. */
        void receive(T payload, Context context);
    }

    /** What a payload handler gets besides the payload. */
    public interface Context {
        class_310 client();
    }
}
