/*
 * Checks NumberParser's shorthand amounts: a positive number followed by a k, m or b suffix in
 * either case is expanded to plain digits, and anything else gives null. hasShorthandSuffix needs
 * the suffix as the very last character.
 */
package dev.opmod.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NumberParserTest {
    @Test
    void expandsSuffixedAmounts() {
        // Worked: 1.5 × 1000 = 1500, printed without a decimal point.
        assertEquals("1500", NumberParser.expandShorthand("1.5k"));
        // Underscores are dropped and upper-case K works the same: 1500 × 1000 = 1,500,000.
        assertEquals("1500000", NumberParser.expandShorthand("1_500K"));
        // A leading dot is allowed: 0.5 × 1,000,000 = 500000.
        assertEquals("500000", NumberParser.expandShorthand(".5m"));
        assertEquals("2000000000", NumberParser.expandShorthand("2b"));
        // A fraction that remains is kept without trailing zeros: 1.0625 × 1000 = 1062.5.
        assertEquals("1062.5", NumberParser.expandShorthand("1.0625k"));
    }

    @Test
    void refusesWhatIsNoPositiveSuffixedNumber() {
        assertNull(NumberParser.expandShorthand("500"));
        // Zero is refused as not positive, as is -1k below.
        assertNull(NumberParser.expandShorthand("0k"));
        // A dot must be followed by at least one digit.
        assertNull(NumberParser.expandShorthand("5.k"));
        // Exponent notation is not read as a number.
        assertNull(NumberParser.expandShorthand("1e3k"));
        assertNull(NumberParser.expandShorthand("-1k"));
        // 99,999,999,999,999 × 10^9 is about 10^23, far above Long.MAX_VALUE (about 9.2 × 10^18),
        // and is refused.
        assertNull(NumberParser.expandShorthand("99999999999999b"));
        assertNull(NumberParser.expandShorthand(" "));
        assertTrue(NumberParser.hasShorthandSuffix("3M"));
        // A trailing space means the text no longer ends in the suffix.
        assertFalse(NumberParser.hasShorthandSuffix("3m "));
    }
}
