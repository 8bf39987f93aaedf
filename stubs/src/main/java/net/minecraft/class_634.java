// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): what the player sends (commands, chat) and
// what the server sends (game and overlay messages, sounds). The server is not real: what would be sent is
// printed ("[server-command] /...", "[server-chat] ...").
package net.minecraft;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import standin.Out;

public class class_634 extends class_8673 {
    private final class_5455 registries;

    public class_634(class_310 client, class_2535 connection, class_5455 registries) {
        super(client, connection);
        this.registries = registries;
    }

    /** getRegistryManager */
    public class_5455 method_29091() {
        return registries;
    }

    /** sendChatCommand: Fabric's command events, then client commands, else to the server. */
    public void method_45730(String command) {
        if (!ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) return;
        command = ClientSendMessageEvents.MODIFY_COMMAND.invoker().modifySendCommandMessage(command);
        if (!standin.ClientCommands.execute(command)) {
            Out.print("server-command", "/" + command);
        }
    }

    /** sendChatMessage */
    public void method_45729(String content) {
        // Fabric's ALLOW_CHAT and MODIFY_CHAT events are not fired here, unlike in
        // sendChatCommand, so a listener cannot block or change chat.
        Out.print("server-chat", content);
    }

    /** onGameMessage */
    public void method_43596(class_7439 packet) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(packet.comp_763(), packet.comp_764());
        if (packet.comp_764()) field_45588.field_1705.method_1758(packet.comp_763(), false);
        else field_45588.field_1705.method_1743().method_1812(packet.comp_763());
    }

    /** onOverlayMessage */
    public void method_34076(class_5894 packet) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(packet.comp_2279(), true);
        field_45588.field_1705.method_1758(packet.comp_2279(), false);
    }

    /** onPlaySound */
    public void method_11146(class_2767 packet) {
        field_45588.method_1483().method_4873(new class_1109(packet.method_11894().comp_349(), packet.method_11890(), packet.method_11892()));
    }
}
