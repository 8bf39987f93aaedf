/*
 * Keeps a folder of captured item JSON files under the game directory and an in-memory set of
 * their base names. load must run first: it creates the folder if needed and reads existing file
 * names into the set. save then writes each new item once and uses the set to reject duplicates.
 */
package dev.opmod.repo

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import java.nio.file.Files
import java.nio.file.Path

@Environment(EnvType.CLIENT)
object ItemRepoManager {

    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val repoDir: Path = FabricLoader.getInstance().gameDir
        .resolve("opmod").resolve("item-cache").resolve("items")

    private val capturedNames = mutableSetOf<String>()
    private var loaded = false

    fun load() {
        if (!Files.exists(repoDir)) Files.createDirectories(repoDir)
        Files.list(repoDir).use { stream ->
            stream.filter { it.fileName.toString().endsWith(".json") }
                .forEach { capturedNames.add(it.fileName.toString().removeSuffix(".json")) }
        }
        loaded = true
    }

    fun isLoaded() = loaded
    fun isCaptured(internalname: String) = internalname in capturedNames

    fun save(item: RepoItem): Boolean {
        // Returns false before load or when the name is already known, so an existing file is
        // never overwritten.
        if (!loaded || isCaptured(item.internalname)) return false
        if (!Files.exists(repoDir)) Files.createDirectories(repoDir)
        Files.writeString(repoDir.resolve("${item.internalname}.json"), gson.toJson(item))
        capturedNames += item.internalname
        return true
    }
}
