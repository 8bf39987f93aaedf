/*
 * Adds a "hud" branch under the client command literal "opmod", so "/opmod hud" opens a
 * WidgetEditScreen. Brigadier merges literals that share a name, so this branch sits beside the
 * "opmod" nodes that other ClientCommand classes register instead of replacing them.
 */
package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import dev.opmod.misc.interfaces.ClientCommand;
import dev.opmod.widget.WidgetEditScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public class GuiCommand implements ClientCommand {
    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(ClientCommandManager.literal("opmod")
                .then(ClientCommandManager.literal("hud")
                        .executes(context -> {
                            // The screen is built inside the lambda passed to method_63588, so a
                            // new WidgetEditScreen is created only when that callback runs.
                            class_310.method_1551().method_63588(() -> class_310.method_1551().method_1507(new WidgetEditScreen()));
                            return 1;
                        }))
        );
    }
}
