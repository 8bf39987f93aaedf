// Stand-in for libautoupdate's UpdateContext: checks a source for updates and installs them on exit.
package moe.nea.libautoupdate;

import net.fabricmc.loader.api.FabricLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public final class UpdateContext {
    private static final Logger LOGGER = LoggerFactory.getLogger("libautoupdate");

    private final UpdateSource source;
    private final UpdateTarget target;
    private final CurrentVersion currentVersion;
    private final String identifier;
    private Path scheduled;
    private boolean hookAdded;

    public UpdateContext(UpdateSource source, UpdateTarget target, CurrentVersion currentVersion, String identifier) {
        this.source = source;
        this.target = target;
        this.currentVersion = currentVersion;
        this.identifier = identifier;
    }

    /** Folder for downloads: {@code .autoupdates/<identifier>} under the working directory, which in the game is the game folder. */
    Path workDir() {
        return FabricLoader.getInstance().getGameDir().resolve(".autoupdates").resolve(identifier).toAbsolutePath();
    }

    CurrentVersion getCurrentVersion() {
        return currentVersion;
    }

    String getIdentifier() {
        return identifier;
    }

    /** Deletes what an earlier run left in the download folder. */
    public void cleanup() {
        Path dir = workDir();
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.deleteIfExists(p);
        } catch (IOException e) {
            LOGGER.warn("Cleanup of {} failed: {}", dir, e.toString());
        }
    }

    /** Asks the source for the newest version on {@code stream}. */
    public CompletableFuture<PotentialUpdate> checkUpdate(String stream) {
        return source.checkUpdate(stream).thenApply(data -> new PotentialUpdate(this, data));
    }

    /** Replaces the target with {@code newJar} when the JVM exits (the last call wins). */
    synchronized void replaceOnExit(Path newJar) {
        scheduled = newJar;
        if (hookAdded) return;
        hookAdded = true;
        // The replacement runs in a shutdown hook inside this JVM, unlike libautoupdate, which
        // starts a separate process after the game exits to swap the jar.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            Path jar;
            synchronized (this) {
                jar = scheduled;
            }
            try {
                target.replaceWith(jar);
            } catch (IOException e) {
                LOGGER.error("Installing update {} failed: {}", jar, e.toString());
            }
        }, "libautoupdate-" + identifier));
    }
}
