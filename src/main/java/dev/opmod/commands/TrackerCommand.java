/*
 * Adds "/opmod JobTracker reset" and "/opmod JobTracker pause" under the shared "opmod" literal.
 * Reset clears JobData and TimeTracker together and confirms in chat. Pause calls
 * TimeTracker.pause and then reports the paused state that results.
 */
package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import dev.opmod.TimeTracker;
import dev.opmod.jobsystem.tracking.JobData;
import dev.opmod.misc.Notification;
import dev.opmod.misc.interfaces.ClientCommand;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

@Environment(EnvType.CLIENT)
@SuppressWarnings("unused")
public class TrackerCommand implements ClientCommand {

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(ClientCommandManager.literal("opmod")
                .then(ClientCommandManager.literal("JobTracker")
                        .then(ClientCommandManager.literal("reset")
                                .executes(context -> {
                                    // Both stores are cleared in the same handler so that job data
                                    // and tracked time start over together; resetting only one
                                    // would leave the other with its old values.
                                    JobData.resetAll();
                                    TimeTracker.reset();

                                    Notification.send(class_2561.method_30163("§aJob-Tracker wurde erfolgreich zurückgesetzt."));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("pause")
                                .executes(context -> {
                                    TimeTracker.pause();

                                    // The message is chosen from TimeTracker.paused as read after
                                    // pause() returns, so the state pause() leaves decides between
                                    // the "pausiert" and the "fortgesetzt" text.
                                    if (TimeTracker.paused) {
                                        Notification.send("§eJob Tracker wurde pausiert.");
                                    } else {
                                        Notification.send("§aJob Tracker wurde fortgesetzt");
                                    }

                                    return 1;
                                }))
                )
        );
    }

}
