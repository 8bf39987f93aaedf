/*
 * Sets up the client side at game start. It loads the config, registers commands and key bindings,
 * and calls each feature's register or init hook. It then registers the HUD widgets, loads item
 * data, starts the price and rate fetches, and hooks the client tick, server join and screen setup
 * events. The tick handler drives the per-tick features and turns the RTP hotkey into one command
 * per press by comparing against the previous tick's state kept in rtpKeyWasDown. Screen setup
 * adds a render hook and a key hook for the debugItemId binding, but only to class_465 screens.
 */
package dev.opmod

import dev.opmod.animation.InspectKeyHandler
import dev.opmod.commands.CommandAutoRegistrar
import dev.opmod.config.ConfigManager
import dev.opmod.config.RtpTracker
import dev.opmod.dataCollect.minions.MinionChatListener
import dev.opmod.dataCollect.minions.MinionDataExtractor
import dev.opmod.dataCollect.minions.MinionNotifier
import dev.opmod.dataCollect.minions.MinionStatusOverlay
import dev.opmod.dataCollect.pets.PetChatListener
import dev.opmod.dataCollect.pets.PetDataExtractor
import dev.opmod.features.AfkWarning
import dev.opmod.features.AnvilPriceNormalizer
import dev.opmod.features.AutoFly
import dev.opmod.features.BankCommandNormalizer
import dev.opmod.features.ItemUsageOverlay
import dev.opmod.features.OffhandBlocker
import dev.opmod.features.PayCommandNormalizer
import dev.opmod.features.RainbowEnchants
import dev.opmod.features.ShopPriceCapture
import dev.opmod.features.SignSearch.SignGlowRenderer
import dev.opmod.features.SignSearch.SignSearcher
import dev.opmod.features.easter.IchBraucheGeldEasterEgg
import dev.opmod.features.iwBundleTooltip.IWBundlePreview
import dev.opmod.features.iwBundleTooltip.IWBundleSlotOverlay
import dev.opmod.features.iwExchanger.AutoExchangerSlotOverlay
import dev.opmod.features.iwExchanger.IWExchangerPreview
import dev.opmod.features.iwFilterTooltip.IWFilterPreview
import dev.opmod.features.iwFilterTooltip.IWFilterSlotOverlay
import dev.opmod.features.shards.ShardRateFetcher
import dev.opmod.features.tooltip.SpeedDataTooltip
import dev.opmod.features.tresor.TresorOverlayState
import dev.opmod.keybinds.Keybinds
import dev.opmod.market.AuctionPriceFetcher
import dev.opmod.market.AuctionTooltip
import dev.opmod.market.MarketPriceFetcher
import dev.opmod.market.MarketTooltip
import dev.opmod.market.abc.SwAbcPriceFetcher
import dev.opmod.network.payload.shards.ShardPacketHandler
import dev.opmod.repo.ItemRepoManager
import dev.opmod.repo.OpsItemRepository
import dev.opmod.repo.RepoCaptureHandler
import dev.opmod.repo.RepoTooltipInjector
import dev.opmod.rtp.ItemSelectorData
import dev.opmod.rtp.ItemSelectorOverlay
import dev.opmod.ui.containerOverlay.PriceOverlay
import dev.opmod.ui.inventoryButtons.ButtonRegistrar
import dev.opmod.ui.inventoryButtons.craft_anvil.RecipeAreaButtonRegistrar
import dev.opmod.update.UpdateManager
import dev.opmod.widget.WidgetManager
import dev.opmod.widget.impl.JobTrackerWidget
import dev.opmod.widget.impl.RtpCooldownWidget
import dev.opmod.widget.impl.ShardRateWidget

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents
import net.minecraft.class_465

import org.lwjgl.glfw.GLFW

/**
 * The client entrypoint: loads the config first, then sets every feature going.
 */
@Environment(EnvType.CLIENT)
class OPMODClient : ClientModInitializer {

    /** Edge detection for the RTP hotkey, so a held key sends /rtp once. */
    private var rtpKeyWasDown = false

    override fun onInitializeClient() {
        // Runs ahead of every feature and of the tick handler, which reads ConfigManager.get() on
        // each tick; StartTest shows a broken config file still lets the client start.
        ConfigManager.init()
        // Hands the command dispatcher to CommandAutoRegistrar each time the client builds it;
        // CommandAutoRegistrarTest checks the nodes it adds.
        ClientCommandRegistrationCallback.EVENT.register(CommandAutoRegistrar::registerAll)
        Keybinds.registerKeybinds()

        AnvilPriceNormalizer.register()
        PayCommandNormalizer.register()
        BankCommandNormalizer.register()
        OffhandBlocker().register()
        ItemUsageOverlay.register()
        IWBundleSlotOverlay.register()
        IWFilterSlotOverlay.register()
        AutoExchangerSlotOverlay.register()
        IWBundlePreview.register()
        IWFilterPreview.register()
        IWExchangerPreview.register()
        MarketTooltip.register()
        AuctionTooltip.register()
        RainbowEnchants.register()
        SpeedDataTooltip.register()
        RepoTooltipInjector.register()
        SignSearcher.register()
        SignGlowRenderer.register()
        TresorOverlayState.register()
        MinionChatListener.register()
        MinionDataExtractor.register()
        MinionNotifier.register()
        MinionStatusOverlay.register()
        PetChatListener.register()
        PetDataExtractor.register()
        PriceOverlay.register()
        ShardPacketHandler.register()
        ItemSelectorOverlay.init()
        UpdateManager.init()
        ButtonRegistrar.register()
        RecipeAreaButtonRegistrar.register()

        // Saved positions apply only to widgets registered after init.
        WidgetManager.init()
        // Kept in a local so the tick handler below can call its tick on every client tick; the
        // other two widgets are only registered.
        val jobTracker = JobTrackerWidget()
        WidgetManager.register(jobTracker)
        WidgetManager.register(RtpCooldownWidget())
        WidgetManager.register(ShardRateWidget())

        OpsItemRepository.init()
        ItemRepoManager.load()
        ItemSelectorData.loadFavorites()
        MarketPriceFetcher.fetchAsync()
        ShardRateFetcher.fetchAsync()
        SwAbcPriceFetcher.fetchAsync()
        AuctionPriceFetcher.fetchAsync()

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            AfkWarning.tick()
            AutoFly.tick()
            InspectKeyHandler.onEndTick()
            RtpTracker.onClientTick()
            jobTracker.tick()
            // Read fresh each tick, so a binding changed in the settings takes effect at once;
            // GLFW_KEY_UNKNOWN means unbound and turns the hotkey off.
            val rtpKey = ConfigManager.get().jobSystem.rtpMenu.rtpMenuKeybind
            // The key counts as down only while field_1755 is null and GLFW reports it pressed on
            // the window handle from method_22683().method_4490().
            val rtpKeyDown = rtpKey != GLFW.GLFW_KEY_UNKNOWN && client.field_1755 == null &&
                GLFW.glfwGetKey(client.method_22683().method_4490(), rtpKey) == GLFW.GLFW_PRESS
            // Fires on the rising edge only: holding the key for 40 ticks gives
            // down-and-not-before once, then down-and-before 39 times, so one command is sent.
            if (rtpKeyDown && !rtpKeyWasDown) ItemSelectorOverlay.sendRtpCommandFromHotkey()
            // Stored on every tick, so while field_1755 is non-null the state drops to false and a
            // key still held afterwards fires again.
            rtpKeyWasDown = rtpKeyDown
        }
        // Each server join reloads the pet stack from storage.
        ClientPlayConnectionEvents.JOIN.register { _, _, _ -> PetDataExtractor.loadStackFromStorage() }
        ScreenEvents.AFTER_INIT.register { client, screen, _, _ ->
            if (screen is class_465<*>) {
                ScreenEvents.afterRender(screen).register { _, context, mouseX, mouseY, _ ->
                    IchBraucheGeldEasterEgg.render(context, screen, mouseX, mouseY)
                }
                // A key pressed with a screen open goes to the screen, not to the key binding's presses.
                ScreenKeyboardEvents.afterKeyPress(screen).register { _, input ->
                    if (Keybinds.debugItemId.method_1417(input)) {
                        RepoCaptureHandler.onKeyPress()
                        ShopPriceCapture.tryCapture(client)
                    }
                }
            }
        }
    }
}
