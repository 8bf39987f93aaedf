// Stand-in for libautoupdate's UpdateTarget: the jar an update replaces when the game exits.
package moe.nea.libautoupdate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class UpdateTarget {
    private static final Logger LOGGER = LoggerFactory.getLogger("libautoupdate");

    /** The jar to replace; UpdateManager sets it by reflection. */
    private File file;

    private UpdateTarget(File file) {
        this.file = file;
    }

    /** Targets the jar (or classes folder) {@code anchor} was loaded from. */
    public static UpdateTarget deleteAndSaveInTheSameFolder(Class<?> anchor) {
        File file = null;
        try {
            file = new File(anchor.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            LOGGER.warn("Cannot locate the jar of {}: {}", anchor.getName(), e.toString());
        }
        return new UpdateTarget(file);
    }

    /** Saves {@code newJar} in the target's folder and deletes the target (only if it is a file). */
    void replaceWith(Path newJar) throws IOException {
        if (file == null || !file.isFile()) {
            LOGGER.warn("Update target {} is not a jar file; the update stays at {}", file, newJar);
            return;
        }
        Path old = file.toPath().toAbsolutePath();
        Path saved = old.resolveSibling(newJar.getFileName().toString());
        Files.copy(newJar, saved, StandardCopyOption.REPLACE_EXISTING);
        if (!saved.equals(old)) Files.delete(old);
        LOGGER.info("Replaced {} with {}", old, saved);
    }
}
