// Stand-in host: Fabric's client command handling — the brigadier dispatcher of client commands and running a typed command.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommands {
    /** The source of every client command: feedback and errors go to the chat HUD. */
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            class_310.method_1551().field_1705.method_1743().method_1812(message);
        }

        @Override
        public void sendError(class_2561 message) {
            // Red in the game; the chat line is printed as plain text.
            class_310.method_1551().field_1705.method_1743().method_1812(message);
        }
    };

    private static volatile CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommands() {
    }

    /** Builds a fresh dispatcher and lets the ClientCommandRegistrationCallback listeners fill it (on join). */
    public static void registerAll() {
        CommandDispatcher<FabricClientCommandSource> fresh = new CommandDispatcher<>();
        // No command here reads registries, so an empty access will do.
        class_7157 registryAccess = new class_7157() {
        };
        ClientCommandRegistrationCallback.EVENT.invoker().register(fresh, registryAccess);
        dispatcher = fresh;
    }

    /**
     * Runs {@code command} (without the slash) if its first word is a client command and returns
     * true; syntax and run errors are shown in chat. False if it is not a client command.
     */
    public static boolean execute(String command) {
        CommandDispatcher<FabricClientCommandSource> current = dispatcher;
        if (current == null) return false;
        int space = command.indexOf(' ');
        String first = space < 0 ? command : command.substring(0, space);
        if (current.getRoot().getChild(first) == null) return false;
        try {
            current.execute(command, SOURCE);
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(class_2561.method_30163(e.getMessage()));
        } catch (RuntimeException e) {
            Out.print("host", "client command /" + command + " failed: " + e);
            SOURCE.sendError(class_2561.method_30163(e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        return true;
    }
}
