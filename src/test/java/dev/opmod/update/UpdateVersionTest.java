/*
 * Checks how UpdateManager.SemverLike orders version strings after lenient parsing: numeric parts
 * first, then pre-release identifiers, with each rule given as the assertion's message.
 */
package dev.opmod.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UpdateVersionTest {
    /**
     * Parses both strings leniently and returns the compareTo result, so a positive value means a
     * is the newer version.
     */
    private static int compare(String a, String b) {
        return UpdateManager.SemverLike.parseLenient(a).compareTo(UpdateManager.SemverLike.parseLenient(b));
    }

    @Test
    void lenientVersionsCompareByNumberThenPreRelease() {
        assertTrue(compare("1.1.0", "1.0.0") > 0);
        // As numbers 10 is greater than 9, although as text "10" would sort before "9".
        assertTrue(compare("1.10.0", "1.9.9") > 0, "parts compare as numbers");
        assertEquals(0, compare("v1.2", "1.2.0+build7"), "prefix, missing part and build metadata are ignored");
        assertTrue(compare("1.4.0", "1.4.0-beta.10") > 0, "a release is newer than its pre-releases");
        // By value 10 beats 2, although the text "10" would sort before "2".
        assertTrue(compare("1.4.0-beta.10", "1.4.0-beta.2") > 0, "numeric identifiers compare by value");
        assertTrue(compare("1.4.0-beta", "1.4.0-2") > 0, "a numeric identifier sorts below a text one");
        assertTrue(compare("1.4.0-Beta.2", "1.4.0-beta.2.1") < 0, "case is ignored and fewer identifiers sort lower");
    }
}
