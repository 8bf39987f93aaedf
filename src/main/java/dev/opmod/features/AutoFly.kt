package dev.opmod.features

import dev.opmod.config.ConfigManager
import dev.opmod.util.ServerDetector
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/**
 * Sends /fly after switching from another server to one whose name contains CB or REDSTONE.
 */
@Environment(EnvType.CLIENT)
object AutoFly {
    /**
     * Stays empty until the first server is detected, so that first detection never counts as a
     * switch.
     */
    private var lastServer: String = ""
    private var pendingTicks: Int = -1
    private const val DELAY = 20

    fun tick() {
        if (!ConfigManager.get().plotwelt.autoFly) return
        val mc = class_310.method_1551()
        if (mc.field_1724 == null) return

        // Wait DELAY ticks after the server switch before sending /fly
        if (pendingTicks > 0) { pendingTicks--; return }
        // -1 means idle. When DELAY is set to 20 on tick T, the counter reaches 0 on tick T+20 and
        // /fly is sent on tick T+21.
        if (pendingTicks == 0) { pendingTicks = -1; mc.field_1724?.field_3944?.method_45730("fly"); return }

        val currentServer = ServerDetector.getCurrentServer()
        if (currentServer == "unknown") return
        if (currentServer == lastServer) return
        val prev = lastServer
        lastServer = currentServer!!
        if (prev.isEmpty()) return // first detection, don't trigger
        if (currentServer.contains("CB", true) || currentServer.contains("REDSTONE", true)) pendingTicks = DELAY
    }
}
