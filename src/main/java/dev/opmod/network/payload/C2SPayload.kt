package dev.opmod.network.payload

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/** OP Mod 客户端 → 服务端 数据包。 */
@Environment(EnvType.CLIENT)
interface C2SPayload : OPPayload
