/*
 * Contract for client-only commands: an implementer adds its command tree to the given dispatcher
 * and receives a class_7157 as registry access.
 */
package dev.opmod.misc.interfaces;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
public interface ClientCommand {
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess);
}
