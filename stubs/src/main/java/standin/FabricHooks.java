// Stand-in host: the points where the Minecraft stand-in hands HUD rendering and payloads to the Fabric API stand-in.
package standin;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8710;
import net.minecraft.class_9779;

public final class FabricHooks {
    private FabricHooks() {
    }

    /** Draws the HudElementRegistry elements in the order they were attached, then fires HudRenderCallback. */
    public static void renderHud(class_332 ctx, class_9779 tick) {
        for (HudElementRegistry.Attached attached : HudElementRegistry.attached()) {
            attached.element().render(ctx, tick);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(ctx, tick);
    }

    /** Hands a payload from the server to the receiver registered for its id (on the client thread), if any. */
    public static void receivePayload(class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        ClientPlayNetworking.PlayPayloadHandler<class_8710> handler = ClientPlayNetworking.getReceiver(id);
        if (handler == null) return;
        class_310 client = class_310.method_1551();
        ClientPlayNetworking.Context context = new ClientPlayNetworking.Context() {
            @Override
            public class_310 client() {
                return client;
            }
        };
        client.execute(() -> handler.receive(payload, context));
    }
}
