/*
 * Wraps Fabric's payload registries so each PayloadType's id and codec go to the registry for its
 * direction, and the generic bounds keep S2C and C2S payload types apart; registerS2C registers
 * the codec and then the client receiver for one type.
 */
package dev.opmod.network.payload

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry

/**
 * 统一的网络载荷注册辅助类。
 */
@Environment(EnvType.CLIENT)
object OPPayloadRegistry {
    /**
     * 注册服务端→客户端的载荷类型（编解码）。
     */
    fun <T : S2CPayload> registerS2CType(type: PayloadType<T>) {
        PayloadTypeRegistry.playS2C().register(type.id, type.codec)
    }

    /**
     * 注册客户端→服务端的载荷类型（编解码）。
     */
    fun <T : C2SPayload> registerC2SType(type: PayloadType<T>) {
        PayloadTypeRegistry.playC2S().register(type.id, type.codec)
    }

    /**
     * 注册服务端→客户端的处理器（仅 S2C 载荷）。
     */
    @Environment(EnvType.CLIENT)
    fun <T : S2CPayload> registerS2CHandler(
        type: PayloadType<T>,
        handler: ClientPlayNetworking.PlayPayloadHandler<T>,
    ) {
        ClientPlayNetworking.registerGlobalReceiver(type.id, handler)
    }

    /**
     * 注册服务端→客户端的完整载荷（类型 + 处理器）。
     */
    @Environment(EnvType.CLIENT)
    fun <T : S2CPayload> registerS2C(
        type: PayloadType<T>,
        handler: ClientPlayNetworking.PlayPayloadHandler<T>,
    ) {
        registerS2CType(type)
        // Runs after registerS2CType, so the id already has a codec when its receiver is attached.
        registerS2CHandler(type, handler)
    }
}
