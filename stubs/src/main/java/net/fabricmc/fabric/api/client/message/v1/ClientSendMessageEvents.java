// Stand-in for Fabric API's ClientSendMessageEvents: lets listeners block or rewrite a command before it is sent.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    /** False from any listener stops the command (the rest are not asked). */
    public static final Event<AllowCommand> ALLOW_COMMAND = new Event<>(AllowCommand.class, listeners -> command -> {
        for (AllowCommand listener : listeners) {
            if (!listener.allowSendCommandMessage(command)) return false;
        }
        return true;
    });

    /** Each listener gets the command as the previous one returned it. */
    public static final Event<ModifyCommand> MODIFY_COMMAND = new Event<>(ModifyCommand.class, listeners -> command -> {
        for (ModifyCommand listener : listeners) command = listener.modifySendCommandMessage(command);
        return command;
    });

    private ClientSendMessageEvents() {
    }

    /** {@code command} is without the leading slash. */
    @FunctionalInterface
    public interface AllowCommand {
        boolean allowSendCommandMessage(String command);
    }

    @FunctionalInterface
    public interface ModifyCommand {
        String modifySendCommandMessage(String command);
    }
}
