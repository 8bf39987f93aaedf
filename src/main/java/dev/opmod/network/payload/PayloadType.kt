package dev.opmod.network.payload

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * 捆绑Minecraft载荷类型与其编解码器的数据类。
 *
 * @param id     载荷标识符 [class_8710.class_9154]
 * @param codec  用于编码/解码载荷的编解码器
 */
@Environment(EnvType.CLIENT)
data class PayloadType<T : OPPayload>(
    val id: class_8710.class_9154<T>,
    val codec: class_9139<class_9129, T>,
)
