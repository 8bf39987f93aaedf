package dev.opmod.network.payload

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_8710

/**
 * OP Mod 网络数据包基接口。
 *
 * 载荷数据类通过它实现 `net.minecraft.class_8710` 接口。
 */
@Environment(EnvType.CLIENT)
sealed interface OPPayload : class_8710
