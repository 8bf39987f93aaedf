/*
 * Registers two client commands without arguments, "/.confirmRename" and "/.cancelRename". Each
 * one only calls the matching static method of RenameProtection and reports success. Any pending
 * rename state these calls act on is kept in RenameProtection; this class keeps none.
 */
package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import dev.opmod.features.protection.RenameProtection;
import dev.opmod.misc.interfaces.ClientCommand;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class RenameCommand implements ClientCommand {
    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        // Brigadier matches literals case-sensitively, so the mixed-case spelling must be typed
        // exactly, leading dot included.
        dispatcher.register(ClientCommandManager.literal(".confirmRename")
                .executes(context -> {
                    RenameProtection.confirmRename();
                    return 1;
                }));

        dispatcher.register(ClientCommandManager.literal(".cancelRename")
                .executes(context -> {
                    RenameProtection.cancelRename();
                    return 1;
                }));
    }
}
