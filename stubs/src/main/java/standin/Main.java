// Stand-in host: starts the game headless with the mods on the class path, the way the launcher would, then
// runs console lines from standard input (see README).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class Main {
    private static volatile boolean running = true;

    private Main() {
    }

    /** Arguments: {@code [--game-dir <folder>] [--web <data folder>]}. */
    public static void main(String[] args) {
        try {
            run(args);
        } catch (Throwable t) {
            // As in the game, a crash at start or in the main loop ends the process.
            t.printStackTrace();
            System.exit(-1);
        }
    }

    private static void run(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        Path web = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--game-dir" -> gameDir = Path.of(args[i + 1]);
                case "--web" -> web = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        Loader loader = Loader.start(gameDir);
        Files.createDirectories(loader.getConfigDir());
        for (Loader.Mod mod : loader.mods()) {
            Out.print("loader", "loaded mod " + mod.id() + " " + mod.version());
        }
        applyMixins(loader);
        if (web != null) startWeb(web);

        Game.create(loader.getGameDir());
        for (ModInitializer init : loader.getEntrypoints("main", ModInitializer.class)) {
            init.onInitialize();
            Out.print("loader", "ran main entrypoint " + init.getClass().getName());
        }
        for (ClientModInitializer init : loader.getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
            Out.print("loader", "ran client entrypoint " + init.getClass().getName());
        }
        Rei.reload();

        Verbs.add("quit", rest -> running = false);
        Verbs.add("wait", rest -> Thread.sleep(Long.parseLong(rest.isEmpty() ? "500" : rest)));
        GameVerbs.register();
        ModVerbs.register();
        Out.print("host", "ready");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (running && (line = in.readLine()) != null) {
            Out.print("host", "> " + line);
            Verbs.run(line);
        }
        Game.stop();
        Out.print("host", "bye");
        System.exit(Agent.failures().isEmpty() ? 0 : 1);
    }

    /** Starts the web stand-in; while another host holds port 443, waits for it (up to a minute). */
    private static void startWeb(Path web) throws Exception {
        long giveUp = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                standin.web.WebServer.start(web, Path.of(System.getProperty("javax.net.ssl.trustStore")),
                        System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > giveUp) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Sets sponge-mixin up with the mods' mixin configs and applies every mixin to its target now. */
    private static void applyMixins(Loader loader) {
        if (Agent.instrumentation == null) throw new IllegalStateException("start the host with -javaagent:<stubs jar>");
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        // The side is always CLIENT here, where Fabric Loader sets it from the environment it was
        // launched in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (Loader.Mod mod : loader.mods()) {
            mod.mixins().forEach(Mixins::addConfiguration);
        }
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        Agent.use(MixinService.transformerFactory.createTransformer());
        // The first class through the transformer selects the configs; then every target class is
        // loaded now, so each mixin applies (or fails) at start.
        try {
            Class.forName("net.minecraft.class_310");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        MixinEnvironment.getCurrentEnvironment().audit();
        // Mixin records an applied mixin on the mixin's own class info, so each listed mixin is looked up.
        Map<String, TreeSet<String>> applied = new TreeMap<>();
        int listed = 0;
        for (Loader.Mod mod : loader.mods()) {
            for (String config : mod.mixins()) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(
                        Main.class.getClassLoader().getResourceAsStream(config), StandardCharsets.UTF_8)).getAsJsonObject();
                for (String side : List.of("mixins", "client")) {
                    for (JsonElement name : json.has(side) ? json.getAsJsonArray(side) : new JsonArray()) {
                        listed++;
                        for (IMixinInfo info : Mixins.getMixinsForClass(json.get("package").getAsString() + "." + name.getAsString())) {
                            info.getTargetClasses().forEach(t -> applied.computeIfAbsent(t.replace('/', '.'), k -> new TreeSet<>()).add(info.getName()));
                        }
                    }
                }
            }
        }
        applied.forEach((target, mixins) -> Out.print("mixin", target + " <- " + String.join(", ", mixins)));
        int count = (int) applied.values().stream().flatMap(TreeSet::stream).distinct().count();
        Out.print("mixin", count + " of " + listed + " listed mixins applied to " + applied.size() + " classes");
        if (!Agent.failures().isEmpty() || Mixins.getUnvisitedCount() > 0 || count < listed) {
            Agent.failures().forEach(f -> Out.print("mixin", "ERROR " + f));
            throw new IllegalStateException("mixins failed to apply (" + Mixins.getUnvisitedCount() + " configs unvisited)");
        }
    }
}
