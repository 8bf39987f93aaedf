package dev.opmod.features.protection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.opmod.config.ConfigManager;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class LinkProtectionTest {
    @Test
    void detectsLinksAnywhereInTheMessageUnlessSwitchedOff() throws IOException {
        Path dir = Files.createTempDirectory("opmod-link");
        System.setProperty("standin.gameDir", dir.toString());
        standin.Game.create(dir);
        for (String link : new String[] {"schau https://x.y an", "www.beispiel", "geh auf example.de/shop", "discord.gg/abc", "mail@web.de"}) {
            assertTrue(LinkProtection.shouldInterceptMessage(link), link);
        }
        for (String text : new String[] {"hallo", "z.B. so", "nur 1.5k", "a.de", "foo.community", "meine.website"}) {
            assertFalse(LinkProtection.shouldInterceptMessage(text), text);
        }
        ConfigManager.get().general.linkProtection = false;
        try {
            assertFalse(LinkProtection.shouldInterceptMessage("www.beispiel"));
        } finally {
            // Restored to true in finally, so later tests see the setting switched on again.
            ConfigManager.get().general.linkProtection = true;
        }
    }
}
