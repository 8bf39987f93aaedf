/*
 * Builds opmod identifiers and PayloadType values, and sends raw bytes to the server under any
 * channel string. The nullable overloads take the connection from
 * class_310.method_1551().method_1562(), the ByteBuf overload copies its buffer into an array, and
 * the ByteArray overload wraps that array in a class_8711 packet and sends it.
 */
package dev.opmod.network.payload

import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2535
import net.minecraft.class_2540
import net.minecraft.class_2817
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_8710
import net.minecraft.class_8711
import net.minecraft.class_9129
import net.minecraft.class_9139

/** OP Mod 命名空间——用于构造载荷标识符。 */
const val OPMOD_NAMESPACE = "opmod"

/**
 * 在 opmod 命名空间下构造载荷标识符。
 *
 * @param path 路径段（如 `"shard_update"`）
 * @return 完整标识符（如 `opmod:shard_update`）
 */
fun opId(path: String): class_2960 = class_2960.method_60655(OPMOD_NAMESPACE, path)

/**
 * 从标识符和编解码器构造 [PayloadType]。
 *
 * @param id     载荷标识符
 * @param codec  用于编码/解码的 [class_9139]
 * @return 可直接传给 [OPPayloadRegistry] 的 [PayloadType]
 */
fun <T : OPPayload> payloadTypeOf(
    id: class_8710.class_9154<T>,
    codec: class_9139<class_9129, T>,
): PayloadType<T> = PayloadType(id, codec)

/**
 * 向服务器发送自定义载荷包。
 *
 * @param channel 渠道标识符
 * @param payload 数据包内容
 */
fun sendCustomPayload(channel: String?, payload: class_2540?) {
    // The !! operators throw NullPointerException when method_1562() returns null or when channel
    // or payload is null.
    val networkHandler = class_310.method_1551().method_1562()!!
    sendCustomPayload(networkHandler.method_48296(), channel!!, payload!!)
}

fun sendCustomPayload(channel: String?, payload: ByteArray?) {
    val networkHandler = class_310.method_1551().method_1562()!!
    sendCustomPayload(networkHandler.method_48296(), channel!!, payload!!)
}

fun sendCustomPayload(clientConnection: class_2535, channel: String, payload: class_2540) {
    // getBytes copies the readable bytes without moving the buffer's reader index.
    sendCustomPayload(clientConnection, channel, ByteBufUtil.getBytes(payload))
}

fun sendCustomPayload(clientConnection: class_2535, channel: String, payload: ByteArray) {
    // The cast goes through Any so the compiler accepts it; at runtime it throws
    // ClassCastException unless this instance implements IDiscardedPayload.
    val unknownCustomPayload =
        class_8711(class_2960.method_60654(channel))
    // 通过混入接口写入原始数据
    (unknownCustomPayload as Any as IDiscardedPayload).setData(class_2540(Unpooled.wrappedBuffer(payload)))
    clientConnection.method_10743(class_2817(unknownCustomPayload))
}
