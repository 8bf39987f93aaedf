/*
 * Keeps a JSON tree of user data in opmod_userdata.json, split into a "global" namespace and
 * per-server objects under "servers". Dot-separated key paths are split and walked by navigateTo,
 * which creates missing levels on writes and returns null on reads. Every saveData call rewrites
 * the whole file at once. The first getInstance call creates the manager and loads the file.
 */
package dev.opmod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class UserDataConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("OPMOD/UserData");
    private static final String FILE_NAME = "opmod_userdata.json";

    private static UserDataConfigManager instance;

    private final Path configPath;
    private final Gson gson;
    /**
     * Root of the in-memory tree. load always sets it to a JSON object, never null, and every read
     * and write goes through it.
     */
    private JsonObject rootData;

    // Keys für Namespaces
    private static final String NS_GLOBAL = "global";
    private static final String NS_SERVERS = "servers";


    private UserDataConfigManager() {
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        load();
    }

    public static UserDataConfigManager getInstance() {
        if (instance == null) {
            instance = new UserDataConfigManager();
        }
        return instance;
    }

    private void load() {
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                JsonElement element = JsonParser.parseReader(reader);
                // An empty file parses to a JSON null, and a top-level array is not an object, so
                // both start from an empty tree; the next save then overwrites the file with that
                // tree.
                this.rootData = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
                LOGGER.info("opmod_userdata.json geladen.");
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Fehler beim Laden von opmod_userdata.json - leeres Objekt wird verwendet.", e);
                this.rootData = new JsonObject();
            }
        } else {
            this.rootData = new JsonObject();
            LOGGER.info("opmod_userdata.json nicht gefunden - wird beim ersten Speichern erstellt.");
        }
    }

    public void save() {
        try {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
                gson.toJson(rootData, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Fehler beim Speichern von opmod_userdata.json", e);
        }
    }


    /**
     * An empty subPath gives "global.", which split turns into the single key "global", so the
     * data replaces the whole global namespace.
     */
    public void saveGlobalData(String subPath, JsonElement data) {
        saveData(NS_GLOBAL + "." + subPath, data);
    }

    public JsonElement getGlobalData(String subPath) {
        return getData(NS_GLOBAL + "." + subPath);
    }

    public boolean hasGlobalData(String subPath) {
        return getGlobalData(subPath) != null;
    }

    public void removeGlobalData(String subPath) {
        removeData(NS_GLOBAL + "." + subPath);
    }


    /**
     * A server name that contains dots is split into extra levels: server "a.b" with subPath "x"
     * is stored under servers, then a, then b, then x, and getServerNames then lists only "a".
     */
    public void saveServerData(String server, String subPath, JsonElement data) {
        saveData(NS_SERVERS + "." + server + "." + subPath, data);
    }

    public JsonElement getServerData(String server, String subPath) {
        return getData(NS_SERVERS + "." + server + "." + subPath);
    }

    public boolean hasServerData(String server, String subPath) {
        return getServerData(server, subPath) != null;
    }

    public void removeServerData(String server, String subPath) {
        removeData(NS_SERVERS + "." + server + "." + subPath);
    }

    public Set<String> getServerNames() {
        JsonElement serversEl = rootData.get(NS_SERVERS);
        if (serversEl == null || !serversEl.isJsonObject()) return Collections.emptySet();
        Set<String> names = new HashSet<>();
        for (String key : serversEl.getAsJsonObject().keySet()) names.add(key);
        return Collections.unmodifiableSet(names);
    }

    public JsonObject getAllServerData(String server) {
        JsonElement el = getData(NS_SERVERS + "." + server);
        return el != null && el.isJsonObject() ? el.getAsJsonObject().deepCopy() : null;
    }

    /**
     * Passing null data stores a JSON null, and hasData still returns true for it, because get
     * returns that JsonNull rather than null.
     */
    public void saveData(String keyPath, JsonElement data) {
        String[] keys = keyPath.split("\\.");
        JsonObject parent = navigateTo(keys, true);
        parent.add(keys[keys.length - 1], data);
        save();
        LOGGER.debug("Daten gespeichert unter: {}", keyPath);
    }

    public JsonElement getData(String keyPath) {
        String[] keys = keyPath.split("\\.");
        JsonObject parent = navigateTo(keys, false);
        if (parent == null) return null;
        // Unlike getRootData and getAllServerData, this returns the live element. Changing it
        // changes the in-memory tree but writes nothing until a later save.
        return parent.get(keys[keys.length - 1]);
    }

    public boolean hasData(String keyPath) {
        return getData(keyPath) != null;
    }

    public void removeData(String keyPath) {
        String[] keys = keyPath.split("\\.");
        JsonObject parent = navigateTo(keys, false);
        // If the parent path is missing, nothing is written. A missing leaf under an existing
        // parent still causes a full save.
        if (parent != null) {
            parent.remove(keys[keys.length - 1]);
            save();
            LOGGER.debug("Daten gelöscht unter: {}", keyPath);
        }
    }

    public JsonObject getRootData() {
        return rootData.deepCopy();
    }

    public void reload() {
        load();
    }


    /**
     * Walks every key except the last and returns the object that should hold it. For
     * ["global","hud","pos"] it returns the "hud" object. With create set, it adds empty objects
     * for missing levels and replaces a non-object value at a level, such as a number at "hud",
     * with a new object. A single key returns rootData.
     */
    private JsonObject navigateTo(String[] keys, boolean create) {
        JsonObject current = rootData;
        for (int i = 0; i < keys.length - 1; i++) {
            String key = keys[i];
            if (!current.has(key) || !current.get(key).isJsonObject()) {
                if (!create) return null;
                current.add(key, new JsonObject());
            }
            current = current.getAsJsonObject(key);
        }
        return current;
    }
}
