/*
 * Registers both normalizers once and runs typed commands through the MODIFY_COMMAND invoker, so
 * each assertion sees exactly the text that would be sent.
 */
package dev.opmod.features;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /pay and /bank rewrites, as the command event hands them the typed command. */
class CommandNormalizerTest {
    @BeforeAll
    static void register() {
        PayCommandNormalizer.register();
        BankCommandNormalizer.register();
    }

    private static String send(String command) {
        return ClientSendMessageEvents.MODIFY_COMMAND.invoker().modifySendCommandMessage(command);
    }

    @Test
    void expandsPayAndBankAmounts() {
        // Suffixes scale the amount: 1.5M gives 1500000, and 1.2345k gives 1234 because the
        // fraction is cut rather than rounded. Underscores and double spaces are removed, and the
        // command word and bank action are lower-cased.
        assertEquals("pay Steve 1500000", send("PAY Steve 1.5M"));
        assertEquals("pay Steve 1000", send("pay  Steve 1_000"));
        assertEquals("pay Steve 1234", send("pay Steve 1.2345k"));
        assertEquals("bank einzahlen 100000", send("bank Einzahlen 100k"));
        // 2.147483647b equals Integer.MAX_VALUE exactly and is still accepted.
        assertEquals("bank auszahlen 2147483647", send("bank auszahlen 2.147483647b"));
    }

    @Test
    void leavesOtherCommandsAndBadAmountsAlone() {
        // 3b would exceed Integer.MAX_VALUE, so it is left as typed; so are zero, non-numbers,
        // extra arguments, other command words and the bank action abheben.
        assertEquals("pay Steve 3b", send("pay Steve 3b"));
        assertEquals("pay Steve 0", send("pay Steve 0"));
        assertEquals("pay Steve abc", send("pay Steve abc"));
        assertEquals("pay Steve 1k extra", send("pay Steve 1k extra"));
        assertEquals("payx Steve 1k", send("payx Steve 1k"));
        assertEquals("bank abheben 1k", send("bank abheben 1k"));
        assertEquals("bank einzahlen 1.5.5k", send("bank einzahlen 1.5.5k"));
    }
}
