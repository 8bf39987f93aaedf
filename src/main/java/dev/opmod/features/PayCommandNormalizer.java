package dev.opmod.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

/**
 * Expands shorthand amount suffixes in /pay commands before they are sent
 * to the server.
 *
 * Only fires when the full command structure looks like a pay attempt.
 * All work is string handling on send — no tick polling.
 *
 * Supported suffixes (case-insensitive):
 *   1k / 1K  = 1,000
 *   1m / 1M  = 1,000,000
 *   1b / 1B  = 1,000,000,000
 *
 * Examples:
 *   /pay Steve 1.5m  → /pay Steve 1500000
 *   /pay player 10K  → /pay player 10000
 */
@Environment(EnvType.CLIENT)
public final class PayCommandNormalizer {

    // Matches: pay <target> <amount_token>
    // Amount token includes digits, dot, underscore, suffix.
    private static final java.util.regex.Pattern PAY_PATTERN = java.util.regex.Pattern.compile(
            "^pay\\s+"
                    + "(\\S+)"           // group 1: target
                    + "\\s+"
                    + "(\\S+)"           // group 2: amount token (may have suffix)
                    + "$",
            java.util.regex.Pattern.CASE_INSENSITIVE);

    /**
     * This is the same grammar as the bank command. Each pattern needs a different leading word,
     * so at most one of them rewrites a given command.
     */
    private static final java.util.regex.Pattern AMOUNT_PATTERN = java.util.regex.Pattern.compile(
            "^([0-9_]*\\.?[0-9]+)([kmb])?$",
            java.util.regex.Pattern.CASE_INSENSITIVE);

    public static void register() {
        // Fires only for commands — no outgoing chat interception needed.
        ClientSendMessageEvents.MODIFY_COMMAND.register(PayCommandNormalizer::modifyCommand);
    }

    private static String modifyCommand(String command) {
        java.util.regex.Matcher m = PAY_PATTERN.matcher(command);
        if (!m.matches()) return command;

        String target    = m.group(1);
        String rawAmount = m.group(2);

        // Plain numbers are rewritten too: "007" becomes 7 and "1_000" becomes 1000.
        Long expanded = parseAmount(rawAmount);
        if (expanded == null) return command; // not a valid amount — pass through

        // The target keeps its case but "pay" is lowercased, so "PAY Steve 1.5m" becomes "pay
        // Steve 1500000".
        return "pay " + target + " " + expanded;
    }

    /**
     * Returns the expanded numeric amount, or null if the token is not a valid
     * shorthand/number or is out of range (in which case we pass the command
     * through unchanged so the player or server handles the raw input).
     */
    private static Long parseAmount(String token) {
        // Strip underscores used as thousand separators (e.g. 1_000_000).
        token = token.toLowerCase(java.util.Locale.ROOT).replace("_", "");

        java.util.regex.Matcher m = AMOUNT_PATTERN.matcher(token);
        if (!m.matches()) return null;

        double base;
        try { base = Double.parseDouble(m.group(1)); } catch (NumberFormatException e) { return null; }
        // Zero is rejected, so "pay Steve 0" goes through untouched.
        if (base <= 0) return null;

        long multiplier = switch (m.group(2) == null ? "" : m.group(2)) {
            case "k" -> 1_000L;
            case "m" -> 1_000_000L;
            case "b" -> 1_000_000_000L;
            default  -> 1L;
        };

        // The product is exact in decimal, so "1.005k" gives 1005. "2.5b" gives 2500000000, which
        // is over 2147483647, so the command passes through unchanged.
        double result = new java.math.BigDecimal(m.group(1)).multiply(java.math.BigDecimal.valueOf(multiplier)).doubleValue();
        if (result > Integer.MAX_VALUE) return null; // guard overflow
        // The cast truncates, so "1.0005k" gives 1000.5 and then 1000.
        return (long) result;
    }
}
