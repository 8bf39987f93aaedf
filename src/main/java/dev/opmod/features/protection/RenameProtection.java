/*
 * Holds back chat commands of the form "rename <name>" until the player confirms them in chat.
 * shouldInterceptCommand stores a PendingRename with the command, the held item, the selected
 * hotbar slot and a timestamp, then prints a warning with the item, a styled preview of the name
 * and two clickable buttons. confirmRename sends the stored command only if it is at most five
 * seconds old and the slot and held item still match, and cancelRename discards it. The shared
 * isSending flag is set just before that send and lets the next matching call to
 * shouldInterceptCommand pass instead of prompting again.
 */
package dev.opmod.features.protection;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class RenameProtection {

    /**
     * Data captured for one rename request, checked against the player's current hand when the
     * rename is confirmed.
     */
    @Environment(EnvType.CLIENT)
    private record PendingRename(
            String command,
            String newName,
            class_1799 itemStack,
            int slot,
            long timestamp
    ) {
        /**
         * Expiry is strict: a request stored at 1000 ms still passes a check at 6000 ms and fails
         * at 6001 ms.
         */
        boolean isExpired() {
            return System.currentTimeMillis() - timestamp > TIMEOUT_MS;
        }

        boolean isSlotChanged(int currentSlot) {
            return currentSlot != slot;
        }

        /**
         * Counts as changed whenever class_1799.method_7973 does not report the stored and current
         * stacks as matching.
         */
        boolean isItemChanged(class_1799 currentItem) {
            return !class_1799.method_7973(itemStack, currentItem);
        }
    }

    private static final long TIMEOUT_MS = 5000;
    /**
     * Matches '&' followed by one lowercase code from 0-9, a-f, k-o or r; uppercase forms such as
     * '&C' stay as literal text.
     */
    private static final Pattern COLOR_CODE_PATTERN = Pattern.compile("&([0-9a-fk-or])");
    /**
     * One-shot pass: set by confirmRename and consumed by the next call that reaches the check in
     * shouldInterceptCommand.
     */
    private static final AtomicBoolean isSending = new AtomicBoolean(false);
    /**
     * At most one request waits at a time; a new rename replaces it, and confirm, cancel or a
     * failed check clears it.
     */
    private static PendingRename pendingRename = null;

    public static boolean shouldInterceptCommand(String command) {
        // Only the lowercase prefix with a trailing space counts, so a bare "rename" returns false
        // here.
        if (!command.startsWith("rename ")) {
            return false;
        }

        // Surrounding spaces are dropped, so "rename   " yields an empty name and the error below.
        String newName = command.substring("rename ".length()).trim();

        if (newName.isEmpty()) {
            class_310 client = class_310.method_1551();

            if (client.field_1724 != null) {
                sendPlayerMessage(client, class_124.field_1061, "❌ ", "Bitte gib einen Namen an: /rename <text>");
            }

            // Returning true holds back the empty command even when there is no player to show the
            // error to.
            return true;
        }

        // compareAndSet tests and clears the flag in one step, so exactly one call passes through
        // and the next one prompts again.
        if (isSending.compareAndSet(true, false)) {
            return false;
        }

        // If there is no player, no request is stored, yet the command is still reported as
        // intercepted.
        requestConfirmation(command, newName);
        return true;
    }

    public static void confirmRename() {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null) {
            return;
        }

        if (pendingRename == null) {
            sendPlayerMessage(client, class_124.field_1061, "❌ ", "Keine ausstehende Umbenennung");
            return;
        }

        // Checks run in order and the first failure wins: expiry, then slot, then item.
        Optional<String> error = validatePendingRename(client);

        if (error.isPresent()) {
            sendPlayerMessage(client, class_124.field_1061, "❌ ", error.get());
            // A failed check drops the request, so the player has to type the command again.
            pendingRename = null;
            return;
        }

        // The flag is raised and the request cleared before sending, so a second click on confirm
        // finds nothing and prints the error instead.
        isSending.set(true);
        String command = pendingRename.command();
        pendingRename = null;

        if (client.method_1562() != null) {
            client.method_1562().method_45730(command);
        }
    }

    public static void cancelRename() {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null) {
            return;
        }

        if (pendingRename == null) {
            sendPlayerMessage(client, class_124.field_1061, "❌ ", "Kein ausstehender Umbenennungsauftrag");
            return;
        }

        pendingRename = null;
        sendPlayerMessage(client, class_124.field_1061, "❌ ", "Umbenennung abgebrochen");
    }

    private static void requestConfirmation(String fullCommand, String newName) {
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null) {
            return;
        }

        // The held item and selected slot are recorded now so validatePendingRename can detect a
        // switch between prompt and confirm.
        class_1799 heldItem = client.field_1724.method_6047().method_7972();
        int slot = client.field_1724.method_31548().method_67532();
        pendingRename = null;
        isSending.set(false);
        pendingRename = new PendingRename(fullCommand, newName, heldItem, slot, System.currentTimeMillis());

        // Layout: blank line, warning header, item line, name preview, then the two buttons,
        // separated by line breaks.
        class_5250 message = class_2561.method_43473()
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("⚠ ").method_27692(class_124.field_1065)
                        .method_10852(class_2561.method_43470("RENAME-SCHUTZ").method_27695(class_124.field_1054, class_124.field_1067)))
                .method_10852(class_2561.method_43470("\n\n"))
                .method_10852(buildItemLine(client))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(buildNewNameLine(newName))
                .method_10852(class_2561.method_43470("\n\n"))
                .method_10852(buildActionButtons())
                .method_10852(class_2561.method_43470("\n"));

        client.field_1724.method_7353(message, false);
    }

    private static Optional<String> validatePendingRename(class_310 client) {
        if (pendingRename.isExpired()) {
            return Optional.of("Bestätigung abgelaufen (5 Sekunden)");
        }

        // The slot is checked before the item, so a hotbar switch is reported as such even when
        // the held item differs too.
        if (pendingRename.isSlotChanged(client.field_1724.method_31548().method_67532())) {
            return Optional.of("Hotbar-Slot wurde gewechselt");
        }

        if (pendingRename.isItemChanged(client.field_1724.method_6047())) {
            return Optional.of("Das Item in deiner Hand hat sich geändert");
        }

        return Optional.empty();
    }

    /**
     * Reads the hand when the prompt is built; an empty stack gets a placeholder text instead of a
     * name.
     */
    private static class_2561 buildItemLine(class_310 client) {
        class_1799 stack = client.field_1724.method_6047();

        if (stack.method_7960()) {
            return class_2561.method_43470("Item: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("Kein Item in der Hand")
                            .method_27695(class_124.field_1061, class_124.field_1056));
        }

        // The item name sits in brackets, and the bracketed part carries the stack in its style
        // through class_2568.class_10612.
        return class_2561.method_43470("Item: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("[").method_27692(class_124.field_1063)
                        .method_10852(stack.method_7964().method_27661())
                        .method_10852(class_2561.method_43470("]").method_27692(class_124.field_1063))
                        .method_27694(style -> style.method_10949(new class_2568.class_10612(stack))));
    }

    /**
     * The name goes through parseColorCodes, so the preview shows it styled rather than with raw &
     * codes.
     */
    private static class_2561 buildNewNameLine(String newName) {
        return class_2561.method_43470("Neuer Name: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("\"").method_27692(class_124.field_1063))
                .method_10852(parseColorCodes(newName))
                .method_10852(class_2561.method_43470("\"").method_27692(class_124.field_1063));
    }

    private static class_2561 buildActionButtons() {
        // Each button's style carries a dot-prefixed command through class_2558.class_10609 and a
        // hint text through class_2568.class_10613.
        class_2561 confirm = class_2561.method_43470("[ BESTÄTIGEN ]")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1060).method_10982(true)
                        .method_10958(new class_2558.class_10609("/.confirmRename"))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Klicke zum Bestätigen")
                                .method_27692(class_124.field_1060))));

        class_2561 cancel = class_2561.method_43470("[ ABBRECHEN ]")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1061).method_10982(true)
                        .method_10958(new class_2558.class_10609("/.cancelRename"))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Klicke zum Abbrechen")
                                .method_27692(class_124.field_1061))));

        return class_2561.method_43473()
                .method_10852(confirm)
                .method_10852(class_2561.method_43470("  "))
                .method_10852(cancel);
    }

    /**
     * Uses client.field_1724 without a null check; all three callers check it before calling.
     */
    private static void sendPlayerMessage(class_310 client, class_124 prefixColor, String prefix, String message) {
        client.field_1724.method_7353(
                class_2561.method_43470(prefix).method_27692(prefixColor)
                        .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1080)),
                false
        );
    }

    /**
     * Splits the input at each code and styles each piece with the style in force before it, e.g.
     * "&cHi &lyo" becomes "Hi " in the red-coded color and "yo" in that color plus the l flag.
     */
    private static class_2561 parseColorCodes(String input) {
        class_5250 result = class_2561.method_43473();
        Matcher matcher = COLOR_CODE_PATTERN.matcher(input);
        int lastEnd = 0;
        class_2583 currentStyle = class_2583.field_24360;

        while (matcher.find()) {
            // Adjacent codes such as "&c&l" leave no text between them, so no empty segment is
            // added.
            if (matcher.start() > lastEnd) {
                result.method_10852(
                        class_2561.method_43470(input.substring(lastEnd, matcher.start()))
                                .method_10862(currentStyle)
                );
            }

            // lastEnd moves past the two-character code, so the code itself never shows up in the
            // output.
            currentStyle = applyFormatting(currentStyle, matcher.group(1));
            lastEnd = matcher.end();
        }

        // Text after the last code, or the whole input when there is no code, is appended with the
        // final style.
        if (lastEnd < input.length()) {
            result.method_10852(
                    class_2561.method_43470(input.substring(lastEnd))
                            .method_10862(currentStyle)
            );
        }

        return result;
    }

    /**
     * Color codes start from the empty style, so "&lA&cB" leaves B without the l flag; codes k to
     * o add a flag to the current style, and r returns the empty style.
     */
    private static class_2583 applyFormatting(class_2583 style, String code) {
        return switch (code) {
            case "0" -> class_2583.field_24360.method_10977(class_124.field_1074);
            case "1" -> class_2583.field_24360.method_10977(class_124.field_1058);
            case "2" -> class_2583.field_24360.method_10977(class_124.field_1077);
            case "3" -> class_2583.field_24360.method_10977(class_124.field_1062);
            case "4" -> class_2583.field_24360.method_10977(class_124.field_1079);
            case "5" -> class_2583.field_24360.method_10977(class_124.field_1064);
            case "6" -> class_2583.field_24360.method_10977(class_124.field_1065);
            case "7" -> class_2583.field_24360.method_10977(class_124.field_1080);
            case "8" -> class_2583.field_24360.method_10977(class_124.field_1063);
            case "9" -> class_2583.field_24360.method_10977(class_124.field_1078);
            case "a" -> class_2583.field_24360.method_10977(class_124.field_1060);
            case "b" -> class_2583.field_24360.method_10977(class_124.field_1075);
            case "c" -> class_2583.field_24360.method_10977(class_124.field_1061);
            case "d" -> class_2583.field_24360.method_10977(class_124.field_1076);
            case "e" -> class_2583.field_24360.method_10977(class_124.field_1054);
            case "f" -> class_2583.field_24360.method_10977(class_124.field_1068);
            case "k" -> style.method_36141(true);
            case "l" -> style.method_10982(true);
            case "m" -> style.method_36140(true);
            case "n" -> style.method_30938(true);
            case "o" -> style.method_10978(true);
            case "r" -> class_2583.field_24360;
            default -> style;
        };
    }
}
