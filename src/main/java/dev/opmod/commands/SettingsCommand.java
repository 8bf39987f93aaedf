/*
 * Makes the bare "/opmod" command open a SettingsScreen. The literal merges with the "opmod" trees
 * of the other commands, so typing it with no subcommand reaches this handler, while "/opmod hud"
 * and "/opmod JobTracker ..." go to their own branches.
 */
package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import dev.opmod.misc.interfaces.ClientCommand;
import dev.opmod.ui.screens.SettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class SettingsCommand implements ClientCommand {
    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(ClientCommandManager.literal("opmod")
                .executes(ctx -> {
                    class_310 mc = class_310.method_1551();
                    // field_1755 is read inside the callback, so the SettingsScreen gets the value
                    // it has when the screen opens, not when the command was parsed.
                    mc.method_63588(() -> mc.method_1507(new SettingsScreen(mc.field_1755)));
                    return 1;
                }));
    }
}
