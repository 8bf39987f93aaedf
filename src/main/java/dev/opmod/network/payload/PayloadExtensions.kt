/*
 * Sends a C2S payload through Fabric's client networking, and checks whether the server accepts a
 * payload type's id before anything is sent.
 */
package dev.opmod.network.payload

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking

/**
 * 在客户端实例上向当前服务器发送此数据包。
 */
@Environment(EnvType.CLIENT)
fun C2SPayload.sendToServer() {
    ClientPlayNetworking.send(this)
}

/**
 * 检查是否可以向服务器发送特定类型的载荷。
 *
 * @param type 要检查的载荷类型。
 */
@Environment(EnvType.CLIENT)
fun <T : C2SPayload> canSendToServer(type: PayloadType<T>): Boolean =
    ClientPlayNetworking.canSend(type.id)
