/*
 * Sets SignSearcher's search text from chat. "/signsearch <text>" stores the text, and a bare
 * "/signsearch" stores an empty string. Each case then sends a colored confirmation through
 * Notification.
 */
package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.opmod.features.SignSearch.SignSearcher;
import dev.opmod.misc.Notification;
import dev.opmod.misc.interfaces.ClientCommand;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class SignSearcherCommand implements ClientCommand {

    @Override
    public void register(
            CommandDispatcher<FabricClientCommandSource> dispatcher,
            class_7157 registryAccess
    ) {
        dispatcher.register(ClientCommandManager.literal("signsearch")
                .then(ClientCommandManager.argument("query", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            String query = StringArgumentType.getString(ctx, "query");
                            SignSearcher.setSearchText(query);
                            // The section-sign codes switch the text color, so the label and the
                            // echoed query appear in different colors.
                            Notification.send("§aSearching for: §f" + query);
                            return 1;
                        }))
                .executes(ctx -> {
                    // /signsearch with no argument clears the search
                    SignSearcher.setSearchText("");
                    Notification.send("§eSearch cleared.");
                    return 1;
                })
        );
    }
}
