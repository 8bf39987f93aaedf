// Stand-in for Fabric Loader: finds the mods by their fabric.mod.json, keeps their containers and entrypoints.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class Loader implements FabricLoader {
    public static final String MINECRAFT_VERSION = "1.21.11";

    private static Loader instance;

    private final Path gameDir;
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, Object> instances = new LinkedHashMap<>();

    /** One mod: its metadata, where it was found, its entrypoints (key to class names) and mixin configs. */
    public record Mod(String id, String version, List<Path> roots, List<Path> origin,
                      Map<String, List<String>> entrypoints, List<String> mixins) implements ModContainer {
        @Override
        public ModMetadata getMetadata() {
            return new ModMetadata() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public Version getVersion() {
                    return () -> version;
                }
            };
        }

        @Override
        public List<Path> getRootPaths() {
            return roots;
        }

        @Override
        public ModOrigin getOrigin() {
            return () -> origin;
        }
    }

    private Loader(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        // The minecraft entry is fixed here: its version is the constant above and it has no root
        // paths or origin, while Fabric Loader reads these from the game jar.
        mods.put("minecraft", new Mod("minecraft", MINECRAFT_VERSION, List.of(), List.of(), Map.of(), List.of()));
        try {
            Enumeration<URL> found = Loader.class.getClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                Mod mod = read(found.nextElement());
                mods.put(mod.id(), mod);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets the loader up for a game folder; the host calls this before anything else. */
    public static synchronized Loader start(Path gameDir) {
        instance = new Loader(gameDir);
        return instance;
    }

    /** The loader; without a start, one for the folder named by -Dstandin.gameDir (default "run"). */
    public static synchronized Loader get() {
        if (instance == null) instance = new Loader(Path.of(System.getProperty("standin.gameDir", "run")));
        return instance;
    }

    private static Mod read(URL url) throws IOException {
        JsonObject json;
        try (InputStream in = url.openStream()) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Path root;
        Path origin;
        try {
            if (url.getProtocol().equals("jar")) {
                origin = Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
                root = FileSystems.newFileSystem(origin).getPath("/");
            } else {
                root = Path.of(url.toURI()).getParent();
                origin = root;
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        JsonObject points = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
        for (String key : points.keySet()) {
            List<String> names = new ArrayList<>();
            for (JsonElement e : points.getAsJsonArray(key)) {
                names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
            }
            entrypoints.put(key, names);
        }
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement e : json.getAsJsonArray("mixins")) {
                // Every config is kept whatever its "environment" key says, so client-only and
                // server-only configs all load, where Fabric Loader keeps only the ones for the
                // side it runs on.
                mixins.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        return new Mod(json.get("id").getAsString(), json.get("version").getAsString(), List.of(root),
                List.of(origin), entrypoints, mixins);
    }

    public List<Mod> mods() {
        return List.copyOf(mods.values());
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    /** Makes (once) and returns the instances named under an entrypoint key, in the mods' order. */
    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Mod mod : mods.values()) {
            for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
                Object made = instances.computeIfAbsent(name, n -> {
                    try {
                        // The value is always loaded as a class name and built with its
                        // no-argument constructor; the "adapter" key and the field or method
                        // references that Fabric Loader accepts are not used.
                        return Class.forName(n, true, Loader.class.getClassLoader()).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create entrypoint " + key + " " + n + " of " + mod.id(), e);
                    }
                });
                result.add(type.cast(made));
            }
        }
        return result;
    }
}
