package dev.opmod.rtp

import dev.opmod.config.ConfigManager
import dev.opmod.config.RtpTracker
import dev.opmod.util.ServerDetector
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents
import net.minecraft.class_310
import net.minecraft.class_437
import org.slf4j.LoggerFactory

@Environment(EnvType.CLIENT)
object ItemSelectorOverlay {
    private val logger = LoggerFactory.getLogger("opmod/ItemSelectorOverlay")

    var isActive = false
        private set

    var isStandalone = false
        private set

    private var previousScreen: class_437? = null

    /** Lets the next /rtp command pass through without opening our own menu. */
    private var suppressNextRtpIntercept = false

    fun init() {
        // Intercepts the outgoing /rtp command and opens the standalone menu
        // instead, when the config asks to replace the server's RTP menu.
        ClientSendMessageEvents.ALLOW_COMMAND.register { command ->
            val cmd = command.trim().removePrefix("/")
            if (cmd != "rtp") return@register true
            // This check comes before the config check, so a pending bypass is consumed on the
            // next /rtp even when replacement is switched off.
            if (suppressNextRtpIntercept) {
                suppressNextRtpIntercept = false
                return@register true
            }
            val cfg = ConfigManager.get().jobSystem.rtpMenu
            if (!cfg.replaceServerRtpMenu) return@register true
            // During the post-teleport cancel window, do NOT re-open the
            // menu; the command is sent to the server as usual.
            if (RtpTracker.isInCancelWindow()) return@register true
            // The screen opening is deferred through execute, and returning false cancels the
            // command, so the server never receives this /rtp.
            class_310.method_1551().execute { openStandalone() }
            return@register false
        }
    }

    /** Opens the standalone selector screen, remembering the current screen. */
    fun openStandalone() {
        // The current screen, possibly null, is captured before it is replaced;
        // notifyStandaloneClose puts it back.
        previousScreen = class_310.method_1551().field_1755
        class_310.method_1551()
            .method_1507(ItemSelectorScreen())
    }

    /**
     * Called from ItemSelectorScreen's init when opened standalone.
     */
    fun notifyStandaloneOpen() {
        // These flags are set here rather than in openStandalone, so they turn true only once the
        // screen's init has run.
        isActive = true
        isStandalone = true
        ItemSelectorRenderer.setFavorites(true)
        // Farm is tested before nether, so only one starting index is recorded.
        if (ItemSelectorRenderer.isOnFarmServer()) {
            RtpTracker.setStartingFarmIndex(currentFarmIndex())
        } else if (ItemSelectorRenderer.isOnNetherServer()) {
            RtpTracker.setStartingNetherIndex(currentNetherIndex())
        }
    }

    /**
     * Called from ItemSelectorScreen's close when closed standalone.
     */
    fun notifyStandaloneClose() {
        isActive = false
        isStandalone = false
        class_310.method_1551()
            .method_1507(previousScreen)
        // It is cleared so that a later close cannot restore a stale screen.
        previousScreen = null
    }

    fun handleClick(mouseX: Int, mouseY: Int, button: Int) {
        when (button) {
            0 -> handleLeftClick(mouseX, mouseY)
            1 -> handleRightClick(mouseX, mouseY)
        }
    }

    private fun handleLeftClick(mouseX: Int, mouseY: Int) {
        val onFarm = ItemSelectorRenderer.isOnFarmServer()
        val onNether = ItemSelectorRenderer.isOnNetherServer()

        // Cooldown active on a farm/nether server → cycle, reset or close.
        if (RtpTracker.isOnCooldown() && (onFarm || onNether)) {
            when {
                // The cycle cell advances along the current world's rotation;
                // the tracker decides which command to send.
                ItemSelectorRenderer.isFarmCycleCellHovered(mouseX, mouseY) -> {
                    // The nether check wins when both server checks are true.
                    val cmd = if (onNether) RtpTracker.nextNetherCommand() else RtpTracker.nextFarmCommand()
                    logger.info("Cycle -> $cmd")
                    class_310.method_1551().field_1724
                        ?.field_3944?.method_45730(cmd)
                    class_310.method_1551().method_1507(null)
                }
                ItemSelectorRenderer.isFarmCycleResetHovered(mouseX, mouseY) -> {
                    RtpTracker.resetCurrentWorld()
                }
                ItemSelectorRenderer.isCloseButtonHovered(mouseX, mouseY) -> {
                    class_310.method_1551().method_1507(null)
                }
            }
            return
        }

        // Not on a farm/nether server: the single-cell button sends the
        // command back to the last-visited world.
        if (!onFarm && !onNether) {
            if (ItemSelectorRenderer.isCloseButtonHovered(mouseX, mouseY)) {
                class_310.method_1551().method_1507(null)
            } else if (ItemSelectorRenderer.isBackCellHovered(mouseX, mouseY)) {
                val cmd = RtpTracker.lastVisitedCommand()
                logger.info("Single-cell -> $cmd")
                class_310.method_1551().field_1724
                    ?.field_3944?.method_45730(cmd)
                class_310.method_1551().method_1507(null)
            }
            return
        }

        val heartId = ItemSelectorRenderer.getHoveredHeartId(mouseX, mouseY)
        // A heart sits over a biome cell, so it is tested first; -1 means no heart is hovered.
        if (heartId != -1) {
            if (onNether) ItemSelectorData.toggleNetherFavorite(heartId)
            else ItemSelectorData.toggleFavorite(heartId)
            return
        }

        if (ItemSelectorRenderer.isBackButtonHovered(mouseX, mouseY)) {
            ItemSelectorRenderer.setFavorites(!ItemSelectorRenderer.showFavorites)
        } else if (ItemSelectorRenderer.isCloseButtonHovered(mouseX, mouseY)) {
            class_310.method_1551().method_1507(null)
        } else {
            val id = ItemSelectorRenderer.getHoveredId(mouseX, mouseY)
            if (id == -1) return
            val biomes = if (onNether) ItemSelectorData.allNetherBiomes
                         else ItemSelectorData.allBiomes
            // An id that is not in the current list is ignored, and the screen stays open.
            val biome = biomes.find { it.id == id } ?: return
            logger.info("RTP -> ${biome.label}: ${biome.command}")
            class_310.method_1551().field_1724
                ?.field_3944?.method_45730(biome.command)
            class_310.method_1551().method_1507(null)
        }
    }

    private fun handleRightClick(mouseX: Int, mouseY: Int) {
        // Right-clicks act only while the standalone selector is marked active.
        if (!isActive) return
        val onFarm = ItemSelectorRenderer.isOnFarmServer()
        val onNether = ItemSelectorRenderer.isOnNetherServer()
        if (!onFarm && !onNether) return
        // Right-click on the cycle cell during cooldown resets the current world.
        if (RtpTracker.isOnCooldown() && ItemSelectorRenderer.isFarmCycleCellHovered(mouseX, mouseY)) {
            RtpTracker.resetCurrentWorld()
            return
        }
        // In the favourites view, right-click never toggles a favourite.
        if (ItemSelectorRenderer.showFavorites) return
        val id = ItemSelectorRenderer.getHoveredId(mouseX, mouseY)
        if (id != -1) {
            if (onNether) {
                ItemSelectorData.toggleNetherFavorite(id)
            } else {
                ItemSelectorData.toggleFavorite(id)
            }
            logger.info("Toggled favourite (right-click) id=$id")
        }
    }

    @JvmStatic
    fun shouldHideInventory(): Boolean = false

    /** Called by the hotkey to send the server /rtp command directly. */
    fun sendRtpCommandFromHotkey() {
        // The flag is set before sending, so the ALLOW_COMMAND handler lets exactly this "rtp"
        // through and then clears it. If there is no player or connection, nothing is sent and the
        // flag stays set until the next /rtp.
        suppressNextRtpIntercept = true
        class_310.method_1551().field_1724
            ?.field_3944?.method_45730("rtp")
    }

    // Extracts the farm world number from the current server name, defaulting to 1.
    private fun currentFarmIndex(): Int {
        val server = ServerDetector.getCurrentServer().uppercase()
        return Regex("FARMWELT\\s*(\\d+)").find(server)?.groupValues?.get(1)?.toIntOrNull() ?: 1
    }

    /**
     * Same rule as currentFarmIndex: "nether2" gives 2, and no number gives 1.
     */
    private fun currentNetherIndex(): Int {
        val server = ServerDetector.getCurrentServer().uppercase()
        return Regex("NETHER\\s*(\\d+)").find(server)?.groupValues?.get(1)?.toIntOrNull() ?: 1
    }
}
