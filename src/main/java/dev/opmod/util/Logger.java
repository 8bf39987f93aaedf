/*
 * Routes client-side log calls to one shared SLF4J logger named opmod, or hands out per-class
 * loggers; message templates and arguments pass straight through, so placeholder formatting and
 * level filtering stay with SLF4J.
 */
package dev.opmod.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.LoggerFactory;

/**
 * Thin wrapper around SLF4J that logs through the shared {@code opmod} logger.
 */
@Environment(EnvType.CLIENT)
public final class Logger {

    /**
     * Created once when the class loads and shared by every static level method.
     */
    private static final org.slf4j.Logger ROOT = LoggerFactory.getLogger("opmod");

    public static void trace(String msg, Object... args) {
        ROOT.trace(msg, args);
    }

    public static void debug(String msg, Object... args) {
        ROOT.debug(msg, args);
    }

    public static void info(String msg, Object... args) {
        ROOT.info(msg, args);
    }

    public static void warn(String msg, Object... args) {
        ROOT.warn(msg, args);
    }

    public static void error(String msg, Object... args) {
        ROOT.error(msg, args);
    }

    /**
     * Returns a logger scoped to a class.
     */
    public static org.slf4j.Logger forClass(Class<?> type) {
        // Named after the given class rather than opmod.
        return LoggerFactory.getLogger(type);
    }

    private Logger() {
        // Throwing here stops reflective instantiation too.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
