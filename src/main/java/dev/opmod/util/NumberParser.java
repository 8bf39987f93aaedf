package dev.opmod.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Shared helper for parsing shorthand numeric values (e.g. {@code 500k}).
 */
@Environment(EnvType.CLIENT)
public final class NumberParser {

    private static final Pattern AMOUNT_PATTERN =
            Pattern.compile("^([0-9_]*\\.?[0-9]+)([kmb])?$", Pattern.CASE_INSENSITIVE);

    private NumberParser() {
    }

    /**
     * Expands shorthand values like {@code 1.5k}, {@code 2m}, {@code 1b} into their
     * fully expanded numeric string. Returns {@code null} if the input is blank,
     * invalid, not positive, has no suffix or exceeds the long range.
     */
    public static String expandShorthand(String rawInput) {
        if (rawInput == null || rawInput.isBlank()) return null;

        // Underscores are removed before matching, so "1_500k" parses as 1500k. Lowercasing lets
        // only lowercase cases in the switch below match.
        String cleaned = rawInput.toLowerCase(Locale.ROOT).replace("_", "").trim();
        Matcher m = AMOUNT_PATTERN.matcher(cleaned);
        if (!m.matches()) return null;

        double baseNum;
        try {
            baseNum = Double.parseDouble(m.group(1));
        } catch (NumberFormatException e) {
            return null;
        }
        // Zero is rejected as well, so "0k" gives null.
        if (baseNum <= 0) return null;

        String suffix = m.group(2);
        // A plain number with no suffix also gives null, e.g. "500".
        if (suffix == null) return null;

        long multiplier = switch (suffix) {
            case "k" -> 1_000L;
            case "m" -> 1_000_000L;
            case "b" -> 1_000_000_000L;
            default -> 1L;
        };

        // For example "1.5k" gives 1500.0 and "1.0625k" gives 1062.5.
        double result = baseNum * multiplier;
        // Values past the long range are refused, because the cast below would clamp them.
        if (result > Long.MAX_VALUE) return null;
        long longResult = (long) result;
        // Whole results are printed without ".0", so 1500.0 becomes "1500" while 1062.5 stays
        // "1062.5".
        return longResult == result ? String.valueOf(longResult) : String.valueOf(result);
    }

    /**
     * Whether the input ends with a K/M/B shorthand suffix.
     */
    public static boolean hasShorthandSuffix(String input) {
        if (input == null || input.isEmpty()) return false;
        // Only the last character is checked, so trailing whitespace makes this false.
        char last = Character.toLowerCase(input.charAt(input.length() - 1));
        return last == 'k' || last == 'm' || last == 'b';
    }
}
