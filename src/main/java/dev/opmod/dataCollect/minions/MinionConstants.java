package dev.opmod.dataCollect.minions;

import java.time.format.DateTimeFormatter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Konstanten fuer das Minions-System (dataCollect.minions).
 */
@Environment(EnvType.CLIENT)
public final class MinionConstants {
    /**
     * DATETIME_FORMAT is used both to write and to read returnsAt; stored values in any other
     * format are skipped by MinionNotifier.
     */
    private MinionConstants() {}

    /** Format fuer vollstaendige Zeitstempel (JSON). */
    public static final DateTimeFormatter DATETIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** Format fuer rein zeitliche Angaben wie "17:17" (kommt aus dem Chat). */
    public static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("H:mm");
}
