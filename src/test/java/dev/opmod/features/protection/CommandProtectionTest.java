/*
 * Checks which typed commands the rename and sign protections hold back. The command word is
 * matched case-sensitively, and rename needs a following space even when only blanks come after
 * it. Sign is caught bare or with text, while longer words such as renamed, signs or signsearch
 * pass through.
 */
package dev.opmod.features.protection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class CommandProtectionTest {
    @Test
    void renameAndSignHoldBackOnlyTheirOwnCommands() throws IOException {
        Path dir = Files.createTempDirectory("opmod-protect");
        System.setProperty("standin.gameDir", dir.toString());
        // Creates the game in the temporary folder before the protections are queried.
        standin.Game.create(dir);
        assertTrue(RenameProtection.shouldInterceptCommand("rename &6Gold"));
        assertTrue(RenameProtection.shouldInterceptCommand("rename   "), "a blank name is swallowed");
        for (String other : new String[] {"rename", "renamed x", "Rename x", "sign x"}) {
            assertFalse(RenameProtection.shouldInterceptCommand(other), other);
        }
        assertTrue(SignProtection.shouldInterceptCommand("sign"), "signing without text is held back too");
        assertTrue(SignProtection.shouldInterceptCommand("sign Hallo"));
        for (String other : new String[] {"signsearch x", "signs", "Sign x", "rename x"}) {
            assertFalse(SignProtection.shouldInterceptCommand(other), other);
        }
    }
}
