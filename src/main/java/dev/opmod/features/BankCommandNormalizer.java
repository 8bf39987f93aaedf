/*
 * Rewrites outgoing "bank einzahlen" and "bank auszahlen" commands so that an amount typed with
 * underscores or a k, m or b suffix is sent as a plain whole number. modifyCommand checks the
 * command's shape and hands the amount token to parseAmount. If either step does not match, the
 * command is returned unchanged.
 */
package dev.opmod.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

/**
 * Expands deposit/withdraw amounts in bank commands before they are sent.
 *
 * Supported inputs:
 *   /bank einzahlen 100k
 *   /bank auszahlen 150m
 *   /bank einzahlen 2b
 */
@Environment(EnvType.CLIENT)
public final class BankCommandNormalizer {

    private static final java.util.regex.Pattern BANK_PATTERN = java.util.regex.Pattern.compile(
            "^bank\\s+"
                    + "(einzahlen|auszahlen)"  // group 1: action
                    + "\\s+"
                    + "(\\S+)"                 // group 2: amount token
                    + "$",
            java.util.regex.Pattern.CASE_INSENSITIVE);

    /**
     * Allows digits with at most one decimal point and one optional suffix, so tokens such as
     * "1.5.2k" or "1e3" fail and the command is kept as typed.
     */
    private static final java.util.regex.Pattern AMOUNT_PATTERN = java.util.regex.Pattern.compile(
            "^([0-9_]*\\.?[0-9]+)([kmb])?$",
            java.util.regex.Pattern.CASE_INSENSITIVE);

    public static void register() {
        ClientSendMessageEvents.MODIFY_COMMAND.register(BankCommandNormalizer::modifyCommand);
    }

    private static String modifyCommand(String command) {
        java.util.regex.Matcher m = BANK_PATTERN.matcher(command);
        // The pattern must cover the whole command, so any extra argument after the amount leaves
        // it untouched.
        if (!m.matches()) return command;

        // The action is lowercased, so "bank EINZAHLEN 2k" is sent as "bank einzahlen 2000".
        String action = m.group(1).toLowerCase(java.util.Locale.ROOT);
        String rawAmount = m.group(2);
        Long parsed = parseAmount(rawAmount);
        if (parsed == null) return command;

        return "bank " + action + " " + parsed;
    }

    private static Long parseAmount(String input) {
        // Underscores are stripped before matching, so "1_000k" is read as "1000k".
        input = input.toLowerCase(java.util.Locale.ROOT).replace("_", "");
        java.util.regex.Matcher m = AMOUNT_PATTERN.matcher(input);
        if (!m.matches()) return null;

        double value;
        try { value = Double.parseDouble(m.group(1)); }
        catch (NumberFormatException e) { return null; }
        // Zero amounts such as "0" or "0.0k" return null, so the command is sent unchanged.
        if (value <= 0) return null;

        long multiplier = switch (m.group(2) == null ? "" : m.group(2)) {
            case "k" -> 1_000L;
            case "m" -> 1_000_000L;
            case "b" -> 1_000_000_000L;
            default  -> 1L;
        };

        // The product is exact in decimal, so "1.005k" gives 1005.
        double result = new java.math.BigDecimal(m.group(1)).multiply(java.math.BigDecimal.valueOf(multiplier)).doubleValue();
        // Results above 2147483647 give null, so "3b" (3000000000) goes out as typed.
        if (result > Integer.MAX_VALUE) return null;
        return (long) result;
    }
}
