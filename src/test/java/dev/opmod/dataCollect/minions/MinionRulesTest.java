/*
 * Checks two minion rules. A return time given as H:mm resolves to the next occurrence of that
 * time of day within 24 hours, and 25:00 gives null. A minion name is taken from the name part of
 * a multi-part text, or cut from a plain "Name (Level n)" text.
 */
package dev.opmod.dataCollect.minions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class MinionRulesTest {
    @Test
    void returnTimeIsTheNextSuchTimeOfDay() {
        // Five minutes ago must roll over to tomorrow and five minutes ahead must stay today; both
        // must keep the same clock time and fall between now and one day ahead.
        for (int minutes : new int[] {-5, 5}) {
            LocalDateTime at = LocalDateTime.now().plusMinutes(minutes).truncatedTo(ChronoUnit.MINUTES);
            // The hour is unpadded and the minute zero-padded, for example 9:05.
            String resolved = MinionChatListener.resolveReturnDateTime(at.getHour() + ":" + String.format("%02d", at.getMinute()));
            LocalDateTime result = LocalDateTime.parse(resolved, MinionConstants.DATETIME_FORMAT);
            assertEquals(at.toLocalTime(), result.toLocalTime());
            assertTrue(result.isAfter(LocalDateTime.now()) && result.isBefore(LocalDateTime.now().plusDays(1)), resolved);
        }
        assertNull(MinionChatListener.resolveReturnDateTime("25:00"));
    }

    @Test
    void minionNameComesFromTheNameSiblingOrTheWholeText() {
        class_2561 parts = class_2561.method_43473().method_10852(class_2561.method_43470("§6Erz-Minion"))
                .method_10852(class_2561.method_43470(" (Level ")).method_10852(class_2561.method_43470("2"))
                .method_10852(class_2561.method_43470(")"));
        // The § colour code on the first part is stripped, and the level parts after it are
        // dropped.
        assertEquals("Erz-Minion", MinionDataExtractor.parseMinionNameOnly(parts));
        assertEquals("Kakao", MinionDataExtractor.parseMinionNameOnly(class_2561.method_43470("Kakao (Level 5)")));
    }
}
