// Stand-in for Fabric Loader's FabricLoader: the loaded mods, their entrypoints and the game folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return standin.Loader.get();
    }

    Path getGameDir();

    Path getConfigDir();

    Optional<ModContainer> getModContainer(String id);

    boolean isModLoaded(String id);

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
