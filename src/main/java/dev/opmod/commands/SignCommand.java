/*
 * Registers "/.confirmSign" and "/.cancelSign", two client commands without arguments that call
 * SignProtection.confirmSign and SignProtection.cancelSign and then report success. Any pending
 * sign state they resolve is kept in SignProtection, so this class only maps typed commands to
 * those two calls.
 */
package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import dev.opmod.features.protection.SignProtection;
import dev.opmod.misc.interfaces.ClientCommand;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
@SuppressWarnings("unused")
public class SignCommand implements ClientCommand {
    @Override
    public void register(
            CommandDispatcher<FabricClientCommandSource> dispatcher,
            class_7157 registryAccess
    ) {
        dispatcher.register(ClientCommandManager.literal(".confirmSign")
                .executes(context -> {
                    SignProtection.confirmSign();
                    // Brigadier takes the returned int as the command's result; 1 means a single
                    // success.
                    return 1;
                }));

        dispatcher.register(ClientCommandManager.literal(".cancelSign")
                .executes(context -> {
                    SignProtection.cancelSign();
                    return 1;
                }));
    }
}
