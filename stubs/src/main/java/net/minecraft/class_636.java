// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): slot clicks and item/block/entity use
// as the client sends them to the server. Use goes through Fabric's use callbacks, as Fabric API hooks them
// here; PASS means the game goes on with the use.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import standin.Out;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    /** clickSlot: sent to the server (printed), and applied to the open handler locally. */
    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
        Out.print("click", "slot " + slotId + " button " + button + " " + action);
        class_1703 handler = player.field_7512;
        if (handler != null && handler.field_7763 == syncId) {
            handler.method_7593(slotId, button, action, player);
        }
    }

    /** interactItem */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        // Only the callback's result is returned; on PASS nothing more runs here, whereas the game
        // then goes on to use the item and sends the use to the server.
        return UseItemCallback.EVENT.invoker().interact(player, client.field_1687, hand);
    }

    /** interactBlock */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        return UseBlockCallback.EVENT.invoker().interact(player, client.field_1687, hand, hitResult);
    }

    /** interactEntity */
    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        return UseEntityCallback.EVENT.invoker().interact(player, client.field_1687, hand, entity, null);
    }

    /** interactEntityAtLocation */
    public class_1269 method_2917(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand) {
        return UseEntityCallback.EVENT.invoker().interact(player, client.field_1687, hand, entity, hitResult);
    }
}
