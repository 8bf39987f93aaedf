/*
 * On each join it sends an empty-body request on the opmod:shards_request channel; on disconnect
 * it clears ShardClientState so an amount from the last server does not carry over.
 */
package dev.opmod.network.payload.shards

import dev.opmod.network.payload.sendCustomPayload

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents

/**
 * 客户端碎片连接钩子：加入服务器时请求碎片数量，断开时清除客户端状态。
 */
@Environment(EnvType.CLIENT)
object ShardPacketHandler {
    /**
     * 注册碎片的连接生命周期钩子。
     */
    fun register() {
        // Calling register more than once adds another listener, and each join then sends
        // duplicate requests.
        ClientPlayConnectionEvents.JOIN.register(ClientPlayConnectionEvents.Join { _, _, _ ->
            sendCustomPayload("opmod:shards_request", ByteArray(0))
        })
        ClientPlayConnectionEvents.DISCONNECT.register(ClientPlayConnectionEvents.Disconnect { _, _ ->
            ShardClientState.reset()
        })
    }
}
