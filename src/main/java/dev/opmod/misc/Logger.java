/*
 * Static helpers that pass trace, debug, info, warn and error messages, with their placeholder
 * arguments, to one shared SLF4J logger named "opmod". forClass instead hands out a separate SLF4J
 * logger named after a given class.
 */
package dev.opmod.misc;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class Logger {
    /**
     * All five level helpers write through this one logger, so the SLF4J backend's level setting
     * for "opmod" decides which of them are printed.
     */
    private static final org.slf4j.Logger ROOT = LoggerFactory.getLogger("opmod");

    public static void trace(String message, Object... args) {
        ROOT.trace(message, args);
    }

    public static void debug(String message, Object... args) {
        ROOT.debug(message, args);
    }

    public static void info(String message, Object... args) {
        ROOT.info(message, args);
    }

    public static void warn(String message, Object... args) {
        ROOT.warn(message, args);
    }

    public static void error(String message, Object... args) {
        ROOT.error(message, args);
    }

    /** Optional: get a logger named by class for advanced cases. */
    public static org.slf4j.Logger forClass(Class<?> type) {
        return LoggerFactory.getLogger(type);
    }
}
