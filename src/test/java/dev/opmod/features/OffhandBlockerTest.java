/*
 * Checks OffhandBlocker.intercept. With the option off it returns class_1269.field_5811 for
 * class_1268.field_5810. With enableOffhandBlocker on it returns field_5814 for field_5810 but
 * still field_5811 for field_5808.
 */
package dev.opmod.features;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.opmod.config.ConfigManager;
import java.io.IOException;
import java.nio.file.Files;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import org.junit.jupiter.api.Test;

class OffhandBlockerTest {
    @Test
    void failsOnlyTheOffhandAndOnlyWhenSwitchedOn() throws IOException {
        System.setProperty("standin.gameDir", Files.createTempDirectory("opmod-offhand").toString());
        assertEquals(class_1269.field_5811, OffhandBlocker.intercept(class_1268.field_5810));
        ConfigManager.get().general.enableOffhandBlocker = true;
        try {
            assertEquals(class_1269.field_5814, OffhandBlocker.intercept(class_1268.field_5810));
            assertEquals(class_1269.field_5811, OffhandBlocker.intercept(class_1268.field_5808));
        } finally {
            // Switched back off in finally, because the setting lives in ConfigManager.get() and
            // would otherwise carry over into later tests.
            ConfigManager.get().general.enableOffhandBlocker = false;
        }
    }
}
