package dev.opmod.network.payload

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/** OP Mod 服务端 → 客户端 数据包。 */
@Environment(EnvType.CLIENT)
interface S2CPayload : OPPayload
