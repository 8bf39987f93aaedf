package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import dev.opmod.misc.interfaces.ClientCommand;
import dev.opmod.util.Logger;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_7157;

/**
 * Auto-registers all {@link ClientCommand} implementations by scanning the {@code dev.opmod.commands} package
 * rooted at the mod's own root paths.
 *
 * <p>How discovery works:
 * - Resolves the Fabric {@link ModContainer} for {@code opmod} via {@link FabricLoader}.
 * - Iterates the container's root paths (directories when running from IDE, or root path inside the JAR)
 *   and walks the {@code dev/opmod/commands} subtree.
 * - Converts each {@code .class} file found into a fully-qualified class name {@code dev.opmod.commands.X...}.
 * - Loads each candidate class without running its static initializers ({@code initialize = false}).
 * - Instantiates any concrete (non-interface, non-abstract) class assignable to {@link ClientCommand} and
 *   calls {@link ClientCommand#register(CommandDispatcher, class_7157)}.
 */
@Environment(EnvType.CLIENT)
public final class CommandAutoRegistrar {

    /**
     * Only the mod id is looked up; the mod has to be loaded under exactly this id or the scan
     * throws.
     */
    private static final String MOD_ID = "opmod";
    private static final String BASE_PACKAGE = "dev.opmod.commands";
    private static final String BASE_PATH = BASE_PACKAGE.replace('.', '/');

    /**
     * No instances; everything here is static.
     */
    private CommandAutoRegistrar() {
    }

    /**
     * Scans the commands folder and registers all {@link ClientCommand} implementations found there.
     *
     * @param dispatcher     client command dispatcher
     * @param registryAccess registry access for dynamic command arguments
     */
    public static void registerAll(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        // A HashSet, so commands register in no fixed order. Classes that add to the same literal
        // must not depend on which one runs first.
        Set<Class<? extends ClientCommand>> commands = findCommandTypes();

        for (Class<? extends ClientCommand> type : commands) {
            try {
                // Every command class needs a no-arg constructor. One without it (for example a
                // non-static inner class) ends in the catch below, and the remaining commands
                // still register.
                ClientCommand instance = type.getDeclaredConstructor().newInstance();
                instance.register(dispatcher, registryAccess);
            } catch (ReflectiveOperationException e) {
                Logger.error("[OPMOD] Failed to instantiate command " + type.getName());
                e.printStackTrace();
                Logger.error("ERROR:", Arrays.toString(e.getStackTrace()));
            }
        }
    }

    private static Set<Class<? extends ClientCommand>> findCommandTypes() {
        Set<Class<? extends ClientCommand>> result = new HashSet<>();

        // Throws if no container exists for MOD_ID. The exception is not caught here and
        // propagates out of registerAll.
        ModContainer container = FabricLoader.getInstance()
                .getModContainer(MOD_ID)
                .orElseThrow(() -> new IllegalStateException("Missing mod container for " + MOD_ID));

        // A class found under more than one root loads as the same Class object, so the set keeps
        // a single entry.
        for (Path root : container.getRootPaths()) {
            Path commandsRoot = root.resolve(BASE_PATH);
            if (!Files.exists(commandsRoot)) {
                System.out.println("[OPMOD] Commands path does not exist: " + commandsRoot);
                continue;
            }

            // Walks subpackages as well, so commands in nested folders are found too.
            try (Stream<Path> stream = Files.walk(commandsRoot)) {
                stream
                    .filter(Files::isRegularFile)
                    .filter(p -> p.getFileName().toString().endsWith(".class"))
                    .forEach(p -> {
                        Path relPath = commandsRoot.relativize(p);
                        // Directory roots on Windows use '\'; it is normalised before the path
                        // becomes a package name.
                        String rel = relPath.toString().replace('\\', '/');
                        // For example, "sub/FooCommand.class" becomes
                        // "dev.opmod.commands.sub.FooCommand". A nested "X$Inner.class" keeps its
                        // '$', which Class.forName accepts.
                        String withoutExt = rel.substring(0, rel.length() - ".class".length());
                        String className = BASE_PACKAGE + '.' + withoutExt.replace('/', '.');

                        addIfCommandType(className, result);
                    });
            } catch (IOException e) {
                Logger.error("[OPMOD] Failed to walk commands directory " + commandsRoot);
                e.printStackTrace();
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private static void addIfCommandType(String className, Set<Class<? extends ClientCommand>> sink) {
        try {
            // initialize=false keeps the static initializers of non-command classes from running.
            // Command classes initialize only when they are instantiated.
            Class<?> type = Class.forName(className, false, CommandAutoRegistrar.class.getClassLoader());
            if (!ClientCommand.class.isAssignableFrom(type)) return;
            // Interfaces and abstract bases cannot be instantiated, so they are skipped.
            if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) return;
            sink.add((Class<? extends ClientCommand>) type);
        } catch (ClassNotFoundException e) {
            Logger.error("[OPMOD] Failed to load class " + className);
            e.printStackTrace();
        }
    }

}
