/*
 * Inspects custom payloads after class_8673.method_52780 has finished with a packet. Payloads that
 * implement IDiscardedPayload expose their raw buffer. Those on channel opmod:shards_response
 * carry a single double, which is printed and passed to ShardClientState.
 */
package dev.opmod.mixin.client;

import dev.opmod.network.payload.IDiscardedPayload;
import dev.opmod.network.payload.shards.ShardClientState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2540;
import net.minecraft.class_2658;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_8673.class)
public class ClientCommonNetworkHandlerMixin {
    @Inject(at = @At("RETURN"), method = "method_52780")
    private void handleCustomPayloads(class_2658 packet, CallbackInfo ci) {
        // Payloads that do not implement IDiscardedPayload are ignored, because only that
        // interface gives access to the raw data.
        if (packet.comp_1646() instanceof  IDiscardedPayload mixinDiscardedPayload) {
            String channel = packet.comp_1646().method_56479().comp_2242().toString();
            class_2540 data = mixinDiscardedPayload.getData();

            // The channel is compared as the full namespaced string.
            if (channel.equals("opmod:shards_response")) {
                // readDouble advances the buffer's reader index by eight bytes, so the value is
                // taken from the current read position only once.
                Double content = data.readDouble();
                System.out.println("Received: " + content);
                ShardClientState.INSTANCE.onUpdate(content);
            }

        }
    }
}
