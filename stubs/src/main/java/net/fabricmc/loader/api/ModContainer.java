// Stand-in for Fabric Loader's ModContainer: one loaded mod.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public interface ModContainer {
    ModMetadata getMetadata();

    /** Where the mod's files are read from: the jar's root or the classes folder. */
    List<Path> getRootPaths();

    ModOrigin getOrigin();
}
