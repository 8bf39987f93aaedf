/*
 * Holds the last shard amount received; it is null before any update and again after reset.
 */
package dev.opmod.network.payload.shards

import kotlin.jvm.JvmName

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * 客户端碎片数量状态。
 */
@Environment(EnvType.CLIENT)
object ShardClientState {
    var amount: Double? = null
        private set

    /**
     * JvmName keeps the JVM method name as onUpdate, because internal functions otherwise get a
     * mangled name.
     */
    @JvmName("onUpdate")
    internal fun onUpdate(amount: Double) {
        this.amount = amount
    }

    internal fun reset() {
        this.amount = null
    }
}
