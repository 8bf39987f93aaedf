/*
 * Runs CommandAutoRegistrar.registerAll on a fresh Brigadier dispatcher. It checks that the
 * top-level commands exist and that /opmod ends up as one node that runs bare and holds hud plus
 * the JobTracker pause and reset subcommands.
 */
package dev.opmod.commands;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import java.io.IOException;
import java.nio.file.Files;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;
import org.junit.jupiter.api.Test;

class CommandAutoRegistrarTest {
    @Test
    void scanRegistersEveryCommandClassAndMergesTheOpmodNode() throws IOException {
        // Points standin.gameDir at a fresh temporary folder before any registrar code runs.
        System.setProperty("standin.gameDir", Files.createTempDirectory("opmod-commands").toString());
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // An empty anonymous class_7157 is all registerAll is given here.
        CommandAutoRegistrar.registerAll(dispatcher, new class_7157() {
        });
        CommandNode<FabricClientCommandSource> root = dispatcher.getRoot();
        for (String name : new String[] {"signsearch", "shardkurs", ".confirmRename", ".cancelRename", ".confirmSign", ".cancelSign"}) {
            assertNotNull(root.getChild(name), name);
        }
        CommandNode<FabricClientCommandSource> opmod = root.getChild("opmod");
        assertNotNull(opmod.getCommand(), "bare /opmod");
        assertNotNull(opmod.getChild("hud"));
        assertNotNull(opmod.getChild("JobTracker").getChild("pause"));
        assertNotNull(opmod.getChild("JobTracker").getChild("reset"));
    }
}
