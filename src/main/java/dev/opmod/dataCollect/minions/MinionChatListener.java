package dev.opmod.dataCollect.minions;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Horcht auf Chat-Nachrichten nach dem Einschicken eines Minions.
 * <p>
 * Verarbeitet werden nur Nachrichten mit "»" und "arbeiten geschickt",
 * die die Rueckkehr-Uhrzeit ("Er wird um H:mm Uhr zurück sein") enthalten.
 * <p>
 * Wirkt nur, wenn ein Klick gespeichert ist
 * (d.h. MinionDataExtractor.setLastClicked() wurde vorher aufgerufen).
 * <p>
 * Beim Trigger wird {@code returnsAt} aus der Uhrzeit geparst und
 * zusammen mit dem Status {@code WORKING} gespeichert.
 */
@Environment(EnvType.CLIENT)
public class MinionChatListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("OPMOD/MinionChatListener");

    private static final Pattern RETURNS_AT_PATTERN = Pattern.compile(
            "Er wird um (\\d{1,2}:\\d{2}) Uhr zurück sein"
    );

    public static void register() {
        ClientReceiveMessageEvents.GAME.register(MinionChatListener::onGameMessage);
    }

    private static void onGameMessage(class_2561 message, boolean overlay) {
        // Action-bar messages (overlay) are ignored; only chat lines are checked for the
        // confirmation.
        if (overlay) return;

        String plain = class_124.method_539(message.getString());
        if (plain == null) return;

        // Nur Nachrichten verarbeiten die vom Minion-Zahnrad kommen
        if (!plain.contains("»") || !plain.contains("arbeiten geschickt")) return;

        // find() rather than matches(), because the time sits inside a longer message; the pattern
        // takes one or two hour digits, e.g. "8:05" or "17:17".
        Matcher matcher = RETURNS_AT_PATTERN.matcher(plain);
        if (!matcher.find()) {
            LOGGER.warn("Minion erkannt, aber Uhrzeit nicht parsbar: '{}'", plain);
            return;
        }

        String timeString = matcher.group(1); // z.B. "17:17"
        String returnsAtDateTime = resolveReturnDateTime(timeString);
        // null means the time did not parse; the error is already logged.
        if (returnsAtDateTime == null) return;

        String minionName = MinionDataExtractor.getLastClickedMinionName();
        String server     = MinionDataExtractor.getLastClickedServer();

        // Without a tracked click, the return time cannot be tied to a minion and is discarded.
        if (minionName == null || server == null) {
            LOGGER.warn("Kein Klick getrackt - returnsAt={}", returnsAtDateTime);
            return;
        }

        MinionDataExtractor.updateMinionStatus(server, minionName, MinionStatus.WORKING, returnsAtDateTime);
        // Cleared only after the update, so a second confirmation cannot overwrite the same minion
        // again without a new click.
        MinionDataExtractor.clearLastClicked();
    }

    /**
     * Kombiniert die geparste Uhrzeit mit dem aktuellen Datum und stellt
     * sicher, dass das Ergebnis in der Zukunft liegt.
     * (z.B. Chat sagt "08:00 Uhr", aktuelle Zeit ist 09:00 → morgen 08:00)
     *
     * @param timeString Uhrzeit im Format "H:mm"
     * @return Formatierter Zeitstempel "yyyy-MM-dd'T'HH:mm:ss" oder null
     */
    static String resolveReturnDateTime(String timeString) {
        try {
            // The regex also accepts values like "25:00"; those fail here and end in the catch.
            LocalTime returnTime = LocalTime.parse(timeString, MinionConstants.TIME_FORMAT);
            LocalDateTime now = LocalDateTime.now();

            LocalDateTime returnDateTime = now.toLocalDate().atTime(returnTime);

            // Wenn die Uhrzeit heute schon vorbei ist, war sie für morgen gemeint
            if (!returnDateTime.isAfter(now)) {
                returnDateTime = returnDateTime.plusDays(1);
            }

            return returnDateTime.format(MinionConstants.DATETIME_FORMAT);
        } catch (DateTimeParseException e) {
            LOGGER.error("Zeitformat nicht erkannt: '{}'", timeString, e);
            return null;
        }
    }
}
