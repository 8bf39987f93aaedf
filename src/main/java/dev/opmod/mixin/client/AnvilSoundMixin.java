/*
 * Mutes anvil sounds on the client when the auto-compressor mute option is on. It does this by
 * cancelling the class_634 handler method_11146 at its start whenever the incoming sound packet
 * names an anvil sound.
 */
package dev.opmod.mixin.client;

import dev.opmod.config.ConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2767;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public abstract class AnvilSoundMixin {

    @Inject(method = "method_11146", at = @At("HEAD"), cancellable = true)
    private void opmod$muteAnvilSound(class_2767 packet, CallbackInfo ci) {
        if (!ConfigManager.get().inventory.muteAutoCompressorSound) return;

        // The sound entry may have no registry key; the empty fallback then fails the prefix test,
        // so such sounds still play.
        String path = packet.method_11894().method_40230()
                .map(key -> key.method_29177().method_12832())
                .orElse("");

        // Any name starting with block.anvil., such as block.anvil.land, cancels the handler;
        // other sounds fall through unchanged.
        if (path.startsWith("block.anvil.")) {
            ci.cancel();
        }
    }
}
