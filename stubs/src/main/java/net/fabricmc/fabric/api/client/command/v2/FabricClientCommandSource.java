// Stand-in for Fabric API's FabricClientCommandSource: the source of a client-side command.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

public interface FabricClientCommandSource {
    /** Shows the message in chat. */
    void sendFeedback(class_2561 message);

    /** Shows the message in chat, in red. */
    void sendError(class_2561 message);
}
